// Stand-in for the Google Play services pending result, which is not rebuilt here.
package com.google.android.gms.common.api;

/** The result is known at once: callbacks run on the caller's thread and await() never blocks. */
public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(result);
	}

	public R await() {
		return result;
	}
}
