/*
 * Holds one multimedia part (content type, name and raw bytes) that can travel in a Parcel and is
 * rebuilt through MMSPartCreator.
 */
package project.awsms.yappy;

import android.os.Parcel;
import android.os.Parcelable;

public class MMSPart implements Parcelable {
	public String contentType = "";
	public byte[] data;
	public String name = "";

	public static final Parcelable.Creator<MMSPart> CREATOR = new MMSPartCreator();

	public MMSPart() {
	}

	public MMSPart(Parcel source) {
		contentType = source.readString();
		name = source.readString();
		data = new byte[source.readInt()];
		source.readByteArray(data);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as content type, name, byte length, then bytes, and the Parcel
		// constructor reads them in that same order, so the two must change together.
		dest.writeString(contentType);
		dest.writeString(name);
		dest.writeInt(data.length);
		dest.writeByteArray(data);
	}
}
