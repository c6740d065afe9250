/*
 * Keeps an ordered list of MMSFile attachments built from URI and MIME type pairs, and parcels the
 * whole list as a single Serializable value.
 */
package project.awsms.mms;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MMSFiles
        implements Parcelable, Serializable
{

    private ArrayList<MMSFile> files;

    public MMSFiles()
    {
        files = new ArrayList<>();
    }

    public void addFile(String s, String s1)
    {
        MMSFile mmsfile = new MMSFile();
        mmsfile.setUri(s);
        mmsfile.setMimeType(s1);
        files.add(mmsfile);
    }

    public List<MMSFile> getFiles()
    {
        // Returns the internal list itself, so changes made through it alter this object.
        return files;
    }

    public boolean isEmpty()
    {
        return files.size() == 0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Works because ArrayList and MMSFile are both Serializable; the Parcel constructor casts
        // the value back.
        parcel.writeSerializable(files);
    }

    protected MMSFiles(Parcel parcel)
    {
        files = (ArrayList)parcel.readSerializable();
    }

    public static final Parcelable.Creator<MMSFiles> CREATOR = new MMSFilesCreator();

}
