package fenrelia.library;

import android.content.res.Resources;
import android.os.Build;

public class tool {
	/** dp to px on this screen, rounded. */
	public static int dpToPx(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dpToPx(int dp) {
		return dpToPx((float) dp);
	}

	/** True when the device runs at least this SDK level. */
	public static boolean atLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
}
