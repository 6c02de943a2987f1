// Stand-in for the old AdMob ad service, which is not rebuilt here.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** An empty view: no ads are fetched or shown. */
public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
