/*
 * Rebuilds MMSFile objects from a Parcel for MMSFile.CREATOR; the raw Parcelable.Creator overrides
 * delegate to typed helpers.
 */
package project.awsms.mms;

import android.os.Parcel;
import android.os.Parcelable;

final class MMSFileCreator
        implements Parcelable.Creator
{

    MMSFileCreator()
    {
    }

    public MMSFile[] newArrayOf(int i)
    {
        // The array holds i null slots for the caller to fill.
        return new MMSFile[i];
    }

    public MMSFile fromParcel(Parcel parcel)
    {
        return new MMSFile(parcel);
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
