/*
 * Keeps a player's state (balance, games played, sound, position, name, played time, rating flag,
 * numeric id) in fields and persists it in the "grattaevinci" SharedPreferences file. load fills
 * the fields and creates the id on first run, while applyChanges and the save overloads write
 * values back. toString builds a JSON string with "params" (fields plus per-game flags) and
 * "equipment" (database contents), and parse reads that same shape back into fields, preferences
 * and the database. startTimeCount and stopTimeCount are used in pairs to add session time to
 * playedTime.
 */
package fenrelia.scratch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import fenrelia.MyApplication;
import fenrelia.scratch.shop.MyDatabase;
import fenrelia.scratchdemo.R;

import org.json.JSONObject;

public class GameStatus {
	public static final String PREFS_NAME = "grattaevinci";
	public static final String TAG = "GameStatus";
	private Context mContext;
	
	public GameStatus(MyApplication context){
		mContext = context;
	}
	
	/**
	 * Zero means no session is being timed; calling startTimeCount twice restarts from the second
	 * call and drops the first interval.
	 */
	private long starttimer;
	public void startTimeCount(){
		starttimer = System.currentTimeMillis();
	}
	
	public void stopTimeCount(){
		// Controllo che ci sia stato un startTimeCount precedente
		if (starttimer>0){
			// Example: start at 1000 ms and stop at 4500 ms adds 3500; resetting to zero makes a
			// second stop log an error instead of adding again.
			playedTime+=System.currentTimeMillis()-starttimer;
			starttimer=0;
		}
		else
			Log.e(TAG, "Called StopTimeCount without startTimeCount");
	}
	
	public long getPlayedTime(){
		// Adds the time since the last startTimeCount, while counting, to the accumulated total.
		return playedTime+(starttimer>0 ? System.currentTimeMillis()-starttimer : 0);
	}
	
	public boolean sound = true;
	public int saldo = 0;
	public int partite = 0;
	public int position = -1;
	public String privateName = "Me";
	public int partite_fromLastSave = 0;
	public String name;
	public boolean free = true;
	public boolean votato = false;
	public long playedTime;
	public int saldototale = 0;
	public int id;
	public void load()
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		free=settings.getBoolean("free", true);
		votato = settings.getBoolean("votato", false);
		// Defaults here differ from the field initializers: partite becomes 1 and position 0 when
		// the keys are absent.
		partite = settings.getInt("partite", 1);
		sound = settings.getBoolean("sound", true);
		position = settings.getInt("position", 0);
		playedTime = settings.getLong("playedTime", 0);
		name = settings.getString("name", null);
		saldototale = settings.getInt("saldototale", 0);
		// The stored "free" value read above is always replaced here: free is true only when the
		// package name is exactly "fenrelia.scratchdemo".
		free = mContext.getPackageName().contentEquals("fenrelia.scratchdemo");
		id = settings.getInt("id", 0);
		
		// Zero is treated as no id yet; the new id lies in 0..999,999,999 because the cast
		// truncates a value below 1E09, and it is committed at once so later loads reuse it.
		if (id==0){
			SharedPreferences.Editor editor = settings.edit();
			id = (int) (Math.random()*1E09);
			editor.putInt("id", id);
			Log.v("GENERATO ID",""+id);
			editor.commit();
		}
	}
	
	public void save(){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		// Writes only saldo, partite and name; applyChanges stores the other fields.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("saldo", saldo);
		editor.putInt("partite", partite);
		editor.putString("name", name);
		editor.commit();
	}
	
	/**
	 * Save a param onto memory
	 */
	public void save(String what, int value){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(what, value);
		editor.commit();
	}
	
	/**
	 * Save a param onto memory
	 */
	public void save(String what, String value){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(what, value);
		editor.commit();
	}
	
	/**
	 * Segna che l'utente ha votato
	 */
	public void votato(){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("votato", true);
		editor.commit();
	}
	
	/**
	 * Mostra un messaggio
	 * @param msg testo da mostrare
	 */
	public void msg (String msg){
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public int px2dp(int px){
		Resources resources = mContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The pixel value is divided by 1.5 and then scaled by the screen density: 30 px at
		// density 2.0 gives 20 dp times 2, so 40.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (px/1.5), metrics);
		return dp;
	}

	/**
	 * Applies all changes into memory
	 */
	public void applyChanges() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		// Writes every field load reads except id and free, and commits synchronously.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("votato", votato);
		editor.putInt("partite", partite);
		editor.putBoolean("sound", sound);
		editor.putInt("position", position);
		editor.putLong("playedTime", playedTime);
		editor.putString("name", name);
		editor.putInt("saldototale", saldototale);
		editor.putString("name", name);
		editor.commit();
	}
	
	
	public static final String MAX_PRIZE_SUFFIX = "MAX";
	public static final String AVAIL_TICKET_SUFFIX = "AVAIL";
	/**
	 * Resource entry names of these strings form the per-game preference keys used by toString and
	 * parse.
	 */
	public int titles[] = {R.string.settemezzo,R.string.slot,R.string.roulette,R.string.dice,R.string.poker,R.string.halloween, R.string.christmas, R.string.sudoku_title};
	@Override
	public String toString() {
		try {
			JSONObject prefs = new JSONObject();

			prefs.put("name", name);
			prefs.put("votato", votato);
			prefs.put("saldo", saldo);
			prefs.put("saldototale", saldototale);
			prefs.put("partite", partite);
			prefs.put("sound", sound);
			prefs.put("position", position);
			prefs.put("playedTime", playedTime);
			
			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);

			// For entry name "slot" the keys are "MAXslot" and "AVAILslot"; only their presence is
			// exported, with the fixed values 1 and true.
			for (int i = 0; i < titles.length ; i++) {
				String title = mContext.getResources().getResourceEntryName(titles[i]);
				String max_prize = MAX_PRIZE_SUFFIX + title;
				String avail_ticket = AVAIL_TICKET_SUFFIX + title;
				
				if (settings.contains(max_prize))
					prefs.put(max_prize, 1);
				if (settings.contains(avail_ticket))
					prefs.put(avail_ticket, true);
			}
			
			// Any exception here or above makes the method log and return null instead of a
			// string.
			MyDatabase mDB = new MyDatabase(mContext);
			mDB.open();
			JSONObject zaino = mDB.toJSon();
			mDB.close();

			
			JSONObject data = new JSONObject();
			data.put("params", prefs);
			data.put("equipment", zaino);
			Log.v("TAG", "toString: "+data.toString());
			return data.toString();
		} catch (Exception e) {
			Log.e("TAG", "toString: error", e.fillInStackTrace());
		}
		
		return null;
	}

	/**
	 * 
	 * @param data_raw JSON string, representing a status structure
	 * @return boolean, success
	 */
	public boolean parse(String data_raw) {
		try {
			Log.v("GameStatus", "data string "+data_raw);
			JSONObject data = new JSONObject(data_raw);

			// getJSONObject, getBoolean and getInt throw on missing keys, so any absent required
			// key makes parse return false, though fields assigned before the failure keep their
			// new values; name is optional.
			JSONObject prefs = data.getJSONObject("params");
			if (prefs.has("name"))
				name = prefs.getString("name");
			votato = prefs.getBoolean("votato");
			// Balances merge by maximum: local 50 and incoming 30 keeps 50.
			saldo = Math.max(prefs.getInt("saldo"),saldo);
			saldototale = Math.max(prefs.getInt("saldototale"),saldototale);
			partite = prefs.getInt("partite");
			sound = prefs.getBoolean("sound");
			position = prefs.getInt("position");

			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor edit = settings.edit();

			for (int i = 0; i < titles.length ; i++) {
				String title = mContext.getResources().getResourceEntryName(titles[i]);
				String max_prize = MAX_PRIZE_SUFFIX + title;
				String avail_ticket = AVAIL_TICKET_SUFFIX + title;

				// Flags are only added from the data, never removed.
				if (prefs.has(max_prize))
					edit.putInt(max_prize, 1);
				if (prefs.has(avail_ticket))
					edit.putBoolean(avail_ticket, true);
			}
			// Flags are committed before "equipment" is read, so they stay stored even if that key
			// is missing and parse returns false.
			edit.commit();


			JSONObject zaino = data.getJSONObject("equipment");
			MyDatabase mDB = new MyDatabase(mContext);
			mDB.open();
			mDB.toDatabase(zaino);
			mDB.close();

			Log.v("TAG", "parse: success");
			return true;
		} catch (Exception e) {
			Log.e("TAG", "parse: error", e.fillInStackTrace());
			return false;
		}
	}

	public void reset() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		// Removes every key, including id, but leaves the in-memory fields as they are; the next
		// load creates a new id.
		settings.edit().clear().commit();

	}
}
