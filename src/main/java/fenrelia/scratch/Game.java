/*
 * Base activity for the game screens. It keeps the player's settings and balance in the
 * preferences file named by PREFS_NAME, and it offers helpers for toasts, dp sizing, luck-weighted
 * random numbers and money formatting. A subclass calls load() to fill the fields and changes
 * saldo while playing, and onStop() writes saldo back. Leaving with Back adds the round balance
 * saldo into the running total saldototale, zeroes saldo and starts the main screen.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

public class Game extends Activity {
	public static final String PREFS_NAME = "grattaevinci";
    static String MY_AD_UNIT_ID="YOUR_AD_UNIT_ID";

	public boolean sound=true;
	public int fortuna=100;
	public int saldo=0;
	public boolean free=true;
	public int saldototale=0;
	
	/**
	 * Defaults apply when a key is absent, so a fresh install starts with saldo 1 and saldototale
	 * 0.
	 */
	public void load(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		free=settings.getBoolean("free", true);
		saldo=settings.getInt("saldo", 1);
		sound=settings.getBoolean("sound", true);
		fortuna=settings.getInt("fortuna", 100); 
		saldototale=settings.getInt("saldototale", 0); 
		// Overwrites the stored flag: only the fenrelia.scratchdemo package counts as free.
		free=getApplicationContext().getPackageName().contentEquals("fenrelia.scratchdemo");
	}
	/**
	 * Only saldo is written; sound, fortuna and saldototale keep their stored values.
	 */
	public void save(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("saldo",saldo);
		//commits your edits
		editor.commit();
		
	}
	
	/**
	 * Rereads the stored total instead of using the field, then adds the current saldo in one
	 * commit: a stored 40 and a saldo of 7 store 47, and saldo is reset to 0.
	 */
	public void mfinish(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		saldototale=settings.getInt("saldototale", 0); 
		editor.putInt("saldototale", saldo+saldototale);
		saldo=0;
		editor.putInt("saldo", 0);
		editor.commit();
	}
	
	public void msg(String msg){
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	 @Override
	    public void onBackPressed() {
		 Intent intent = new Intent(this, main.class);
		 startActivity(intent);
		 // mfinish() runs before finish(), so the onStop() that follows saves the zeroed saldo and
		 // not the round's amount.
		 mfinish();
	     finish();
	    }
	 
	 
	 @Override
	    protected void onStop(){
	       super.onStop();
	       save();
	    }

		public int px2dp(int px) {
			Resources r = getResources();
			// Treats px as measured on a 1.5-density screen and rescales it for this device.
			// px2dp(500) is 333.3 dp, which gives 500 pixels at density 1.5 and 666 at density 2.
			int dp =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)(px/1.5), r.getDisplayMetrics());
			return dp;
		}

	 public double dado(){
			// fortuna 100 gives a plain random number; more luck scales it up. The result is
			// capped at 1.
			return (Math.min((Math.random()*(fortuna/100.d)), 1.d)); 
		}

		public String sistema(int valore){
			String nuovo="" +valore;
			String separacifre="";
			int lunp;
			
			 lunp=nuovo.length();
			// Peels off three digits at a time from the right, so 1234567 becomes "1.234.567"
			// before the currency name is appended.
			while (lunp>3){
				separacifre="."+nuovo.substring(lunp-3,lunp)+separacifre ;
				lunp-=3;
			}
			nuovo=nuovo.substring(0, lunp)+separacifre ;
			nuovo=nuovo+" "+getString(R.string.nomevaluta);
				return nuovo;
		}

	 
	
}
