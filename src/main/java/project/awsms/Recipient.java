package project.awsms;

import android.graphics.Bitmap;

/**
 * One picked recipient behind a chip: the contact's id, name and number, how its avatar is drawn
 * (photo select, photo uri, initials, colour index) and, once loaded, the contact photo.
 * The quick compose bar reads the fields under RecipientInfo's names, the contact search bar under
 * ContactRecipient's (recipient id, number, label type, lookup key, label, number type): each
 * copies its chips into that class.
 */
public class Recipient {
    private long contactId;
    private String name;
    private String phoneNumber;
    private int photoSelect;
    private String photoUri;
    private String initials;
    private int avatarColor;
    /**
     * Null until a cached photo is attached or RecipientPhotoTask has loaded it.
     */
    private Bitmap photo;

    public Recipient(long contactId, String name, String phoneNumber, int photoSelect, String photoUri, String initials, int avatarColor) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.photoSelect = photoSelect;
        this.photoUri = photoUri;
        this.initials = initials;
        this.avatarColor = avatarColor;
    }

    public long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPhotoSelect() {
        return photoSelect;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getInitials() {
        return initials;
    }

    public int getAvatarColor() {
        return avatarColor;
    }

    public long getRecipientId() { return contactId; }
    public String getNumber() { return phoneNumber; }
    public int getLabelType() { return photoSelect; }
    public String getLookupKey() { return photoUri; }
    public String getLabel() { return initials; }
    public int getNumberType() { return avatarColor; }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setBitmap(Bitmap bitmap) { setPhoto(bitmap); }
    public void setImage(Bitmap image) { setPhoto(image); }
}
