/*
 * Rebuilds MMSPart objects from a Parcel and allocates MMSPart arrays, with each generic
 * Parcelable callback delegating to a typed method.
 */
package project.awsms.yappy;

import android.os.Parcel;
import android.os.Parcelable;

final class MMSPartCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return createMMSPart(paramParcel);
	}

	public MMSPart createMMSPart(Parcel paramParcel) {
		return new MMSPart(paramParcel);
	}

	public MMSPart[] createMMSPartArray(int i) {
		return new MMSPart[i];
	}

	@Override
	public Object[] newArray(int size) {
		return createMMSPartArray(size);
	}
}
