/*
 * Rebuilds MMSFiles objects from a Parcel for MMSFiles.CREATOR; the raw Parcelable.Creator
 * overrides delegate to typed helpers.
 */
package project.awsms.mms;

import android.os.Parcel;
import android.os.Parcelable;

final class MMSFilesCreator
        implements Parcelable.Creator
{

    MMSFilesCreator()
    {
    }

    public MMSFiles[] newArrayOf(int i)
    {
        // The array holds i null slots for the caller to fill.
        return new MMSFiles[i];
    }

    public MMSFiles fromParcel(Parcel parcel)
    {
        return new MMSFiles(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newArrayOf(i);
    }
}
