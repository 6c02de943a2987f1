// Stand-in for the Play Games sample helper (sign-in service support), which is not served here;
// a small replacement written from its callers.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
	private BaseGameUtils() {
	}

	/**
	 * True when a resolution was started. Stand-in results never have one, so this shows
	 * fallbackErrorMessage in a Toast and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result != null && result.hasResolution())
			return true;
		Toast.makeText(activity, fallbackErrorMessage, Toast.LENGTH_LONG).show();
		return false;
	}

	/** True when every given string resource exists and is non-empty. */
	public static boolean verifySampleSetup(Activity activity, int... resIds) {
		for (int id : resIds) {
			try {
				if (activity.getString(id).isEmpty())
					return false;
			} catch (Resources.NotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
