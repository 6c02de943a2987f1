// Stand-in for the Google Play services result status, which is not rebuilt here.
package com.google.android.gms.common.api;

/** Status code 0 means success. */
public class Status implements Result {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
