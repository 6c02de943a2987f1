package fenrelia.scratch;

import android.content.Context;
import android.content.SharedPreferences;

import fenrelia.MyApplication;
import fenrelia.scratch.shop.Gadget;
import fenrelia.scratch.shop.MyDatabase;
import fenrelia.scratchdemo.R;

/**
 * Formatting and "grattaevinci" preference helpers shared by the screens.
 */
public class util {
	/**
	 * Groups digits by three from the right with dots and adds the currency name: 1234567 gives
	 * "1.234.567 coins".
	 */
	public static String sistema(int valore, Context context) {
		String nuovo = "" + valore;
		String separacifre = "";
		int lunp = nuovo.length();
		while (lunp > 3 && Character.isDigit(nuovo.charAt(lunp - 4))) {
			separacifre = "." + nuovo.substring(lunp - 3, lunp) + separacifre;
			lunp -= 3;
		}
		return nuovo.substring(0, lunp) + separacifre + " " + context.getString(R.string.nomevaluta);
	}

	/** The balance as the screens show it. */
	public static String sistemah(int valore, Context context) {
		return sistema(valore, context);
	}

	/** dp to px on this screen. */
	public static float topx(Context context, int dp) {
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	/** True when value is among the first count entries of array. */
	public static boolean inArray(int value, int[] array, int count) {
		for (int i = 0; i < count; i++)
			if (array[i] == value)
				return true;
		return false;
	}

	public static String get(Context context, String key, String defValue) {
		return context.getSharedPreferences(GameStatus.PREFS_NAME, 0).getString(key, defValue);
	}

	public static void set(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(GameStatus.PREFS_NAME, 0).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(GameStatus.PREFS_NAME, 0).getInt(key, defValue);
	}

	/** A player with the god mode equipped is a cheater. */
	public static boolean isCheater() {
		MyDatabase db = new MyDatabase(MyApplication.getContext());
		db.open();
		boolean cheater = db.fetchEquipped(Gadget.TYPE_MODE) == MyDatabase.GOD_MODE;
		db.close();
		return cheater;
	}
}
