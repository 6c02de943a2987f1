// Stand-in for the old AdMob ad service, which is not rebuilt here.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
