package fenrelia.scratch;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the host's part, the draw settings, and a finger scratching a view. */
public class Tickets {
	/**
	 * The host's part, as a new process has it: MediaPlayer.create answers under Robolectric, and
	 * the process-wide broadcast manager holds no receivers of earlier tests.
	 */
	public static void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	/** Win chance in percent, as the "probvinc" preference the shop resets. */
	public static void winChance(int percent) {
		RuntimeEnvironment.getApplication().getSharedPreferences("grattaevinci", Context.MODE_PRIVATE)
				.edit().putInt("probvinc", percent).commit();
	}

	/** The view's rect in window coordinates, as the games' checks take it. */
	public static Rect rect(View view) {
		Rect r = new Rect();
		view.getGlobalVisibleRect(r);
		return r;
	}

	/** Scratches the whole of target with zigzag strokes on the cover, lifting at the end. */
	public static void scratch(Scratch cover, View target) {
		scratch(cover, rect(target));
	}

	/** The same for a rect in window coordinates. */
	public static void scratch(Scratch cover, Rect window) {
		Rect r = cover.recalc(new Rect(window));
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
		// The cover smooths a stroke through the midpoints of the moves, so each row turns at the
		// edge with a short step down, and the stroke reaches both sides.
		for (int y = r.top; y <= r.bottom; y += 12) {
			move(cover, t, r.left, y);
			move(cover, t, r.right, y);
			move(cover, t, r.right, y + 6);
			move(cover, t, r.left, y + 6);
		}
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.right, r.bottom, 0));
		shadowOf(getMainLooper()).idle();
	}

	private static void move(Scratch cover, long t, int x, int y) {
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
	}

	public static void scratch(Scratch cover, View... targets) {
		for (View target : targets)
			scratch(cover, target);
	}
}
