/*
 * Holds the player's saved state as public fields: balance, running total, luck, sound, vote flag
 * and demo status. The fields are read from and written to the "grattaevinci" preferences through
 * the context given at construction. Callers call load() to refresh the fields, then persist
 * balance changes with save() or mfinish().
 */
package fenrelia.scratch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

public class saveload {
	private Context mContext;
	public static final String PREFS_NAME = "grattaevinci";
	static String  MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	public boolean sound = true;
	public int fortuna = 100;
	public int saldo = 0;
	public boolean free = true;
    public boolean votato = false;
	public int saldototale = 0;
	
	public saveload (Context context) {
		 mContext = context;
	}
	
	public void load () {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		
		free =  settings.getBoolean("free", true);
		votato = settings.getBoolean("votato", false);
		// A missing balance defaults to 1, the same value main's reset writes.
		saldo  = settings.getInt("saldo", 1);
		sound  = settings.getBoolean("sound", true);
		fortuna = settings.getInt("fortuna", 100);
		saldototale  = settings.getInt("saldototale", 0);
		// The package name decides free, replacing whatever was read from the "free" key.
		free = mContext.getPackageName().contentEquals("fenrelia.scratchdemo");
		
		
	}
	
	/**
	 * Only saldo is written; changes to the other fields are not persisted here.
	 */
	public void save() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("saldo", saldo);
		editor.commit();
		
	}
	public void votato() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("votato", true);
		editor.commit();
		
	}
	
	/**
	 * Adds the current balance to the stored total, reread from preferences rather than taken from
	 * the field, then zeroes the balance. Example: total 500, saldo 120 gives total 620 and saldo
	 * 0, both written in one commit.
	 */
	public void mfinish() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	saldototale  = settings.getInt("saldototale", 0);
		editor.putInt("saldototale",saldototale+saldo);
		saldo = 0;
		editor.putInt("saldo",saldo);	
		editor.commit();
	}
	public void msg(String sms) {
		Toast.makeText(mContext, sms, Toast.LENGTH_LONG).show();
	}
	/**
	 * Divides by 1.5, then scales the result as dp by the display density and truncates. Example:
	 * 90 gives 60 dp, which is 120 px at density 2.0.
	 */
	public int px2dp(int px) {
		Resources r = mContext.getResources();
		float px2 = (float) (px/1.5);
	 	int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px2, r.getDisplayMetrics());
		return px1;
	}
	
}
