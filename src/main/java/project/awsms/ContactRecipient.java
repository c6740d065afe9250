/*
 * Holds one recipient's id, name, number, label, lookup key and two integer types, and can travel
 * as a Parcel or through Java serialization. The no-argument constructor gives id -1 and empty
 * strings instead of nulls. A second constructor fills the fields from a RecipientInfo.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package project.awsms;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContactRecipient implements Parcelable, Serializable {
    public static final Creator<ContactRecipient> CREATOR;
    private long recipientId;
    private String name;
    private String number;
    private int numberType;
    private String label;
    private int labelType;
    private String lookupKey;

    public long getRecipientId() {
        return this.recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getNumberType() {
        return this.numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLabelType() {
        return this.labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLookupKey() {
        return this.lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public ContactRecipient() {
        this.recipientId = -1;
        this.name = "";
        this.number = "";
        this.numberType = 0;
        this.label = "";
        this.labelType = 0;
        this.lookupKey = "";
    }

    public ContactRecipient(RecipientInfo recipientInfo) {
        this.recipientId = recipientInfo.getContactId();
        this.name = recipientInfo.getName();
        this.number = recipientInfo.getPhoneNumber();
        // These slots take RecipientInfo values whose names differ: numberType gets the avatar
        // color, label the initials, labelType the photo select value and lookupKey the photo URI.
        this.numberType = recipientInfo.getAvatarColor();
        this.label = recipientInfo.getInitials();
        this.labelType = recipientInfo.getPhotoSelect();
        this.lookupKey = recipientInfo.getPhotoUri();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in the Parcel constructor; a new field has to be
        // added at the same position in both.
        parcel.writeLong(this.recipientId);
        parcel.writeString(this.name);
        parcel.writeString(this.number);
        parcel.writeInt(this.numberType);
        parcel.writeString(this.label);
        parcel.writeInt(this.labelType);
        parcel.writeString(this.lookupKey);
    }

    ContactRecipient(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a mismatch would shift every later
        // value into the wrong field.
        this.recipientId = in.readLong();
        this.name = in.readString();
        this.number = in.readString();
        this.numberType = in.readInt();
        this.label = in.readString();
        this.labelType = in.readInt();
        this.lookupKey = in.readString();
    }

    static {
        // Android unparcels this type through the static CREATOR field, so it must be set before
        // any unparceling.
        CREATOR = new ContactRecipientCreator();
    }
}
