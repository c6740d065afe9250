/*
 * Holds a contact's id, lookup key, name, photo URI and photo_select value, for both stored and
 * device contacts. A photoSelect of -1 means unset: the first setPhotoUri call while it is unset
 * derives 0 for a null or empty URI and 1 otherwise. getPhotoSelect reports anything other than 0
 * or 1 as 0, and a null name or URI reads as an empty string.
 */
package project.awsms.sync.contacts;

public class ContactRecord {

    private long contactId;
    private String lookUp;
    private String name;
    private String photoUri;
    private int photoSelect;

    /**
     * Copies the raw photoSelect, so an unset -1 stays unset in the copy.
     */
    public ContactRecord(ContactRecord record) {
        this.contactId = record.contactId;
        this.lookUp = record.lookUp;
        this.name = record.name;
        this.photoUri = record.photoUri;
        this.photoSelect = record.photoSelect;
    }

    public ContactRecord() {
        this.photoSelect = -1;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getLookUp() {
        return lookUp;
    }

    public void setLookUp(String lookUp) {
        this.lookUp = lookUp;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUri() {
        return photoUri == null ? "" : photoUri;
    }

    public void setPhotoUri(String photoUri) {
        if (photoSelect == -1) {
            photoSelect = photoUri == null || photoUri.isEmpty() ? 0 : 1;
        }
        this.photoUri = photoUri;
    }

    public int getPhotoSelect() {
        return photoSelect == 0 || photoSelect == 1 ? photoSelect : 0;
    }

    public void setPhotoSelect(int photoSelect) {
        this.photoSelect = photoSelect;
    }

}
