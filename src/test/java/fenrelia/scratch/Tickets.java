package fenrelia.scratch;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the host's media info, the draw settings, and a finger scratching a view. */
public class Tickets {
	/** The host's part: MediaPlayer.create answers under Robolectric. */
	public static void mediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Win chance in percent, as the "probvinc" preference the shop resets. */
	public static void winChance(int percent) {
		RuntimeEnvironment.getApplication().getSharedPreferences("grattaevinci", Context.MODE_PRIVATE)
				.edit().putInt("probvinc", percent).commit();
	}

	/** Scratches the whole of target with zigzag strokes on the cover, lifting at the end. */
	public static void scratch(Scratch cover, View target) {
		Rect r = new Rect();
		target.getGlobalVisibleRect(r);
		cover.recalc(r);
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
		for (int y = r.top; y <= r.bottom; y += 6) {
			cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.left, y, 0));
			cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.right, y, 0));
		}
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.right, r.bottom, 0));
		shadowOf(getMainLooper()).idle();
	}

	public static void scratch(Scratch cover, View... targets) {
		for (View target : targets)
			scratch(cover, target);
	}
}
