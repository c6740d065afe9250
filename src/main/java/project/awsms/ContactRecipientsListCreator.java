package project.awsms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ContactRecipientsList from the serialized recipient list its writeToParcel wrote.
 */
class ContactRecipientsListCreator implements Parcelable.Creator<ContactRecipientsList> {

    @Override
    public ContactRecipientsList createFromParcel(Parcel in) {
        return new ContactRecipientsList(in);
    }

    @Override
    public ContactRecipientsList[] newArray(int size) {
        return new ContactRecipientsList[size];
    }
}
