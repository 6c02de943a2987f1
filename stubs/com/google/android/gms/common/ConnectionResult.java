// Stand-in for the Google Play services sign-in service, which is not rebuilt here.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Why a connection failed. Travels as a broadcast extra, so it is Parcelable. */
public class ConnectionResult implements Parcelable {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** There is no sign-in screen to resolve a failure with here. */
	public boolean hasResolution() {
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
	}

	public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<>() {
		@Override
		public ConnectionResult createFromParcel(Parcel in) {
			return new ConnectionResult(in.readInt());
		}

		@Override
		public ConnectionResult[] newArray(int size) {
			return new ConnectionResult[size];
		}
	};
}
