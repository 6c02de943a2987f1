/*
 * Shop screen for the items named in listan. Each item's state is stored in preferences under its
 * own name: 0 not owned, 1 owned, 2 equipped. listac mirrors these states after load(). Buying
 * spends the stored total and equips the item. Equipping first clears the other items in its group
 * (amulets set fortuna, coins set size), and removing restores the group's default. After each
 * change, refresh() reloads state and rebuilds every row.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class shop extends Activity {
	public static final String PREFS_NAME = "grattaevinci";
	public TextView psaldo;
	/**
	 * Each name is also the resource name of the item's title string, its price integer and its
	 * drawable; "e" plus the name is its effect string.
	 */
	String[] listan =  {"quad","corn","ferro","monk","cent2","cent5","adbl",};
	/**
	 * Item states, parallel to listan.
	 */
	int[] listac = new int[listan.length];
	int[] background = {R.drawable.wmoney,R.drawable.wrain};
	LinearLayout activeb = null;
	int saldo =0, fortuna=100;
	int size=30;
	/**
	 * Set in refresh(); compra() depends on it, and purchase buttons exist only after refresh()
	 * has run.
	 */
	Resources appR;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		for (int i =0; i<listac.length; i++) 
			{listac[i]=0;}
		overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
		psaldo = (TextView) findViewById(R.id.ssaldo) ;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout bgmain = (LinearLayout) findViewById(R.id.bgmain);
		bgmain.setBackgroundResource(background[(int) (Math.random()*background.length)]);
		load();
		refresh();
	}
	
	/**
	 * Starts a new main activity, because main finished itself when it opened the shop.
	 */
	public void onBackPressed() {
		Intent myIntent = new Intent(shop.this, main.class);
		shop.this.startActivity(myIntent);
		finish();}
	
	
	public void compra(String oggetto) {
		int price = appR.getInteger(appR.getIdentifier(oggetto, "integer", getApplication().getPackageName()));
		// Buying is allowed when the balance equals the price exactly.
		if (saldo>=price) {
			
				 	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			    	SharedPreferences.Editor editor = settings.edit();
					// Marks the item owned; equip() below raises it to 2.
					editor.putInt(oggetto,1);
					saldo-=price;
					// The reduced balance is stored under the key that main shows as the total.
					editor.putInt("saldototale",saldo);
					editor.commit();
					//Modificare parte superiore.
					psaldo.setText(this.getString(R.string.totale)+" "+sistema(saldo)+getString(R.string.nomevaluta));	
					equip(oggetto);
					
	    	}
		else 
			{msg(getString(R.string.moremoney));}
		refresh();}
		
	
	
	
	public void equip (String oggetto) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Each remove() call resets the group's preference to its default and rebuilds the list;
		// the values set below then replace that default.
		if (amuleto(oggetto)) {
			
			remove("quad");
			remove("corn");
			remove("ferro");
			remove("monk");
		}
		if (moneta(oggetto)) {
			remove("cent1");
			remove("cent2");
			remove("cent5");
		}
		// Example: equipping monk gives fortuna 150; equipping cent5 gives size 45.
		if (oggetto=="quad") fortuna=105;
		if (oggetto=="corn") fortuna=115;
		if (oggetto=="ferro") fortuna=125;
		if (oggetto=="monk") fortuna=150;
		if (oggetto=="cent1") size=30;
		if (oggetto=="cent2") size=36;
		if (oggetto=="cent5") size=45;
		editor.putInt(oggetto,2);
		// Both effect keys are written; the one this item does not change keeps its value from the
		// last load().
		editor.putInt("fortuna",fortuna);
		editor.putInt("size",size);
		editor.commit();
		refresh();
	}
	
	public boolean amuleto (String oggetto) {
		if (oggetto=="quad")return true;
		if (oggetto=="corn")return true;
		if (oggetto=="ferro")return true;
		if (oggetto=="monk")return true;
		else return false;
	}
	
	public boolean moneta (String oggetto) {
		if (oggetto=="cent1")return true;
		if (oggetto=="cent2")return true;
		if (oggetto=="cent5")return true;
		else return false;
	}
	
	/**
	 * Drops an equipped item (2) back to owned (1); an item that is not owned stays 0. The group's
	 * default effect is written even when the item was not equipped.
	 */
	public void remove (String oggetto) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		if (settings.getInt(oggetto, 0)==2) {
			editor.putInt(oggetto,1);
			}
		if (amuleto(oggetto)) editor.putInt("fortuna",100);
		if (moneta(oggetto)) editor.putInt("size",30);
		editor.commit();		
		refresh();
	}
	
	public void onResume() {
		super.onResume();
		// The returned total becomes the displayed balance.
		saldo = load();
		psaldo.setText(this.getString(R.string.totale)+" "+sistema(saldo)+getString(R.string.nomevaluta));
	}

	
	public void refresh() {
		appR = getResources();
		load();
		String name, effect;
		int price;
		LinearLayout linear; LinearLayout descr; LinearLayout buttons;
		ViewGroup parent = (ViewGroup) findViewById(R.id.lista);
		// Clearing first stops each refresh from adding duplicate rows.
		parent.removeAllViews();
		LayoutInflater inflater=(LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (int i=0;i<listan.length;i++) {
			// The listeners need a final copy of the index.
			final int f=i;
			name = getString(appR.getIdentifier(listan[i], "string", getApplication().getPackageName()));
			effect = getString(appR.getIdentifier("e"+listan[i], "string", getApplication().getPackageName()));
			price = appR.getInteger(appR.getIdentifier(listan[i], "integer", getApplication().getPackageName()));
			linear = (LinearLayout) inflater.inflate(R.layout.cell, null);
			// The row layout's children are taken to be image, description and button group, in
			// that order.
			descr =  (LinearLayout) linear.getChildAt(1);
			buttons = (LinearLayout) linear.getChildAt(2);
			((ImageView)linear.getChildAt(0)).setImageResource(appR.getIdentifier(listan[i], "drawable", getApplication().getPackageName()));
			((TextView) descr.getChildAt(0)).setText(name);
			// A price of zero or less marks the item unavailable and hides all its buttons.
			if (price>0) ((TextView) descr.getChildAt(1)).setText(sistema(price)+getString(R.string.nomevaluta));
			else {
				((TextView) descr.getChildAt(1)).setText(getString(R.string.unavaible));
				buttons.setVisibility(View.INVISIBLE);
				}
			
			((TextView) descr.getChildAt(2)).setText(effect);
			// Only the button for the current state is made visible here: buy, equip or remove.
			switch (listac[i]) {
			case 0: 
				buttons.getChildAt(0).setVisibility(View.VISIBLE); 
				break;
			case 1: 
				buttons.getChildAt(1).setVisibility(View.VISIBLE); 
				break;
			case 2: 
				buttons.getChildAt(2).setVisibility(View.VISIBLE); 
				break;
			}
			buttons.getChildAt(0).setOnClickListener(new View.OnClickListener () {
				public void onClick(View v) {
					compra(listan[f]);	
				}
			});
			buttons.getChildAt(1).setOnClickListener(new View.OnClickListener () {
				public void onClick(View v) {
					equip(listan[f]);	
				}
			});
			buttons.getChildAt(2).setOnClickListener(new View.OnClickListener () {
				public void onClick(View v) {
					remove(listan[f]);	
				}
			});
			parent.addView(linear);
			}
		}
		
	
	public String sistema(int valore) {
		int euro = 1;
		// A factor of 1 leaves the value unchanged before formatting.
		valore=valore*euro;
		String nuovo=""+valore;
		String separacifre = "";
		int lunp=nuovo.length();
		while (lunp>3){
		separacifre="."+nuovo.substring(lunp-3, lunp)+separacifre;
		lunp=lunp-3;
		}
		return nuovo.substring(0,lunp)+separacifre;
	}
	
	
	public int load() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// This local shadows the field; only onResume stores the returned total.
		int saldo = 1;
		
		saldo = settings.getInt("saldototale",0);
		fortuna = settings.getInt("fortuna",100);
		size = settings.getInt("size",30);

		for (int i=0;i<listac.length;i++) 
			{
			try {
				// getInt throws if the entry is stored as a boolean.
				listac[i]=settings.getInt(listan[i],0);
			}
			catch (Exception e) { 
				// older versions may have stored this entry as a boolean
				int check = 0;
				if (settings.getBoolean(listan[i], false)) {check=1;}
				SharedPreferences.Editor editor = settings.edit();
				// listac[i] is not updated on this pass; the converted value is read on the next
				// load().
				editor.putInt(listan[i], check); editor.commit();
			}
			}
		return saldo;
	}
    


	public void msg (String sms) {
		Toast toast = Toast.makeText(getBaseContext(), sms, Toast.LENGTH_LONG);
		toast.show();
	}
	
}
