/*
 * Wraps a list of ContactRecipient so the whole list can pass as one Parcelable. The list is
 * written as a single Serializable, which depends on ContactRecipient implementing Serializable.
 * getRecipients returns the held list itself, so changes made through it affect this object.
 */
package project.awsms;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactRecipientsList implements Parcelable, Serializable {
    public static final Creator<ContactRecipientsList> CREATOR;
    private ArrayList<ContactRecipient> recipients;

    public ArrayList<ContactRecipient> getRecipients() {
        return this.recipients;
    }

    public ContactRecipientsList(ArrayList<ContactRecipient> recipientList) {
        this.recipients = recipientList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.recipients);
    }

    ContactRecipientsList(Parcel in) {
        // Reads back the list written by writeSerializable as a deserialized ArrayList, cast
        // without element type checks.
        this.recipients = (ArrayList) in.readSerializable();
    }

    static {
        CREATOR = new ContactRecipientsListCreator();
    }
}
