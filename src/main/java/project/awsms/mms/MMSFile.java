/*
 * Holds one attachment's URI and MIME type as strings, and can travel both in a Parcel and through
 * Java serialization, which MMSFiles relies on.
 */
package project.awsms.mms;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MMSFile implements Parcelable, Serializable
{

    private String uri;
    private String mimeType;

    public MMSFile()
    {
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String s)
    {
        uri = s;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String s)
    {
        mimeType = s;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes uri then mimeType; the Parcel constructor must read them back in that same order.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(uri);
        parcel.writeString(mimeType);
    }

    protected MMSFile(Parcel parcel)
    {
        uri = parcel.readString();
        mimeType = parcel.readString();
    }

    public static final Parcelable.Creator<MMSFile> CREATOR = new MMSFileCreator();

}
