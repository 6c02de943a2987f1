// Stand-in for the Google Play services result type, which is not rebuilt here.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
