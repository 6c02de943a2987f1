/*
 * Reads and writes single boolean flags in the GameStatus.PREFS_NAME preferences, one key per
 * call.
 */
package fenrelia.scratch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags, such as the "AVAIL" unlocks, in the "grattaevinci" preferences.
 */
public class prefs {
	/**
	 * True for a key stored with any type or value, even false.
	 */
	public static boolean isSet(Context context, String key) {
		return context.getSharedPreferences(GameStatus.PREFS_NAME, 0).contains(key);
	}

	public static void set(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(GameStatus.PREFS_NAME, 0).edit();
		editor.putBoolean(key, value);
		// commit writes to disk before returning.
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(GameStatus.PREFS_NAME, 0).getBoolean(key, defValue);
	}
}
