/*
 * Holds one recipient's contact id, name, phone number, initials and avatar choices. Defaults are
 * contact id -1, empty name, number and photo URI, initials "#", and colour index and photo flag
 * 0. Values are stored as given, except that the number is cleaned and a null name reads back as
 * "".
 */
package project.awsms;

public class RecipientInfo {
    /**
     * -1 marks a recipient with no saved contact; RecipientAdapter shows the add-person icon for
     * it.
     */
    private long contactId = -1;
    private String name = "";
    private String phoneNumber = "";
    private String initials = "#";
    private int avatarColor = 0;
    private int photoSelect = 0;
    private String photoUri = "";

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        if (name == null) return "";
        else return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Keeps only digits and '+', e.g. "+1 (555) 010-2233" becomes "+15550102233"; a null
        // argument throws from replaceAll.
        this.phoneNumber = phoneNumber.replaceAll("[^0-9+]", "");
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public int getAvatarColor() {
        return avatarColor;
    }

    public void setAvatarColor(int avatarColor) {
        this.avatarColor = avatarColor;
    }

    public int getPhotoSelect() {
        return photoSelect;
    }

    public void setPhotoSelect(int photoSelect) {
        this.photoSelect = photoSelect;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
