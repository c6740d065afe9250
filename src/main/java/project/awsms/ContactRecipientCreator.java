package project.awsms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ContactRecipient from the fields its writeToParcel wrote.
 */
class ContactRecipientCreator implements Parcelable.Creator<ContactRecipient> {

    @Override
    public ContactRecipient createFromParcel(Parcel in) {
        return new ContactRecipient(in);
    }

    @Override
    public ContactRecipient[] newArray(int size) {
        return new ContactRecipient[size];
    }
}
