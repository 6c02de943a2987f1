/*
 * Shows every item from the shop database as an inflated row with its title, description, icon,
 * price and one action button, chosen from the item's owned and equipped flags. Buying subtracts
 * the price from the in-memory game balance, saves the new balance to shared preferences, and
 * marks the item owned and equipped. Equipping and unequipping change only the database. Each
 * action calls refresh, which rebuilds all rows from a new query so the buttons follow the stored
 * flags. The database is opened in onCreate before the first refresh and closed in onDestroy.
 */
package fenrelia.scratch.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenrelia.MyApplication;
import fenrelia.scratch.GameStatus;
import fenrelia.scratch.MainActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

public class Shop extends Activity {
	
	/**
	 * These are the default values that remove writes back into the "sfortuna", "probvinc" and
	 * "size" preference keys.
	 */
	public static final float SFORTUNA_DEFAULT = 2f;
	public static final int SIZE_DEFAULT = 30;
	public static final int PROB_DEFAULT = 28;
    public TextView psaldo;
    MyDatabase db;
	int[] background = {R.drawable.wmoney, R.drawable.wcoin, R.drawable.wrain,R.drawable.wgold,R.drawable.wpoker};
	LinearLayout activeb = null;
	Resources appR;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
        overridePendingTransition( R.anim.alpha_out, R.anim.alpha_in );

        psaldo = (TextView) findViewById(R.id.ssaldo);

        // fullscreen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// uses a random background
		LinearLayout bgmain = (LinearLayout) findViewById(R.id.bgmain);
		// Math.random() is in [0,1), so with five drawables the index runs 0 to 4; for example
		// 0.73 * 5 = 3.65 picks index 3.
		bgmain.setBackgroundResource(background[(int) (Math.random() * background.length)]);
        db = new MyDatabase(this);
        // Opened here and closed in onDestroy. Every db call on this screen depends on this open.
        db.open();
		refresh();
	}
	
	@Override
	public void onBackPressed() {
	    // Intent per tornare al menu
	    Intent intent = new Intent(this, MainActivity.class);
	    startActivity(intent);
        // finish runs after starting the menu, so this screen is not left under it on the back
        // stack.
        finish();
	}

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * True only for the four lucky-charm slugs, which match the literal values of the Gadget
     * constants.
     */
    public boolean amuleto(String oggetto) {
		boolean b = false;
		if ("quad".equals(oggetto) || "corn".equals(oggetto) || "ferro".equals(oggetto) || "monk".equals(oggetto)) {
			b = true;
		}
		return b;
	}
	
	public boolean moneta(String oggetto) {
		boolean b = false;
		if ("cent1".equals(oggetto) || "cent2".equals(oggetto) || "cent5".equals(oggetto)) {
			b = true;
		}
		return b;
	}
	
	/**
	 * Works only on shared preferences, not on the database, and calls refresh once the changes
	 * are committed.
	 */
	public void remove(String oggetto) {
		SharedPreferences settings = getSharedPreferences(GameStatus.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// se lo rimuovo da attivo, lo rendo ancora disponibile una volta
		if (settings.getInt(oggetto, 0) == 2) {
			editor.putInt(oggetto, 1);
		}
		
		// A lucky charm resets both sfortuna and probvinc, while a coin resets only size.
		if (amuleto(oggetto)) {
			editor.putFloat("sfortuna", SFORTUNA_DEFAULT);
		}
			
		if (amuleto(oggetto)) {
			editor.putInt("probvinc", PROB_DEFAULT);
		}
		
		if (moneta(oggetto)) {
			editor.putInt("size", SIZE_DEFAULT);
		}
		
		// commit writes synchronously, so the preferences are already saved when refresh runs.
		editor.commit();
		
		refresh();
	}

	
	@Override
	public void onResume() {
		// The balance label is rewritten every time the screen returns to the foreground, using
		// the in-memory game status.
		super.onResume();
		psaldo.setText(MyApplication.getGameStatus().privateName + ": " +
				util.sistemah(MyApplication.getGameStatus().saldototale, this));
	}
	
	public void refresh() {

        appR = getResources();

		ViewGroup parent = (ViewGroup) findViewById(R.id.lista);
		// Old rows are removed first, so repeated refresh calls replace the list instead of
		// appending to it.
		parent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Cursor c = db.fetchAllProducts();

        if (c!=null){
            for (int i=0; i<c.getCount(); i++){
                c.moveToPosition(i);

                String idname = c.getString(c.getColumnIndex(MyDatabase.NAME));
                // Each slug needs a string resource with its own name for the title, a drawable of
                // the same name for the icon, and a string named "e" plus the slug for the
                // description.
                final String name = getString(appR.getIdentifier(idname, "string", getApplication().getPackageName()));

                String ideffect =  c.getString(c.getColumnIndex(MyDatabase.TYPE));
                String description = getString(appR.getIdentifier("e"+idname, "string", getApplication().getPackageName()));
                // The shown and charged price is the stored price minus 5; for example, 1000
                // becomes 995. A stored price of 5 or less gives 0 or below, and such a row shows
                // the unavailable text with its buttons hidden.
                final int price = c.getInt(c.getColumnIndex(MyDatabase.PRICE))-5;
                // 1, gia` acquistato
                int owned = Math.min(c.getInt(c.getColumnIndex(MyDatabase.OWNED)), 1);
                // 2, equipaggiato
                int equipped = Math.min(c.getInt(c.getColumnIndex(MyDatabase.EQUIPPED)), 1)*2;
                // The owned flag adds 1 and the equipped flag adds 2, so an owned, equipped item
                // gives 3. An equipped but unowned item gives 2 and falls to the default case,
                // which shows buy.
                int cased = owned + equipped;
                // inflater
                LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.shop_item_layout, null);
                TextView tx_title = (TextView) linear.findViewById(R.id.title);
                TextView tx_descr = (TextView) linear.findViewById(R.id.description);
                TextView tx_price = (TextView) linear.findViewById(R.id.price);
                ImageView tx_icon = (ImageView) linear.findViewById(R.id.itemIcon);
                tx_icon.setImageResource(appR.getIdentifier(idname, "drawable", getApplication().getPackageName()));

                // setting the default values
                tx_title.setText(name);
                tx_descr.setText(description);
                if (price>0)
                    tx_price.setText(util.sistemah(price, this));
                else {
                    tx_descr.setText(getString(R.string.unavaible));
                    linear.findViewById(R.id.buttons).setVisibility(View.INVISIBLE);
                }


                //shop_item_layout have 3 buttons:
                // 0) buy button
                // 1) equip button
                // 2) active button (to unequip)
                // This is why we have three states: 0,1,3 (2 is not expected)
                // enabling the right button

                Button buy_button = (Button) linear.findViewById(R.id.buy_button);
                Button equip_button = (Button) linear.findViewById(R.id.equip_button);
                Button active_button = (Button) linear.findViewById(R.id.active_button);

                switch (cased){
                    case 0:
                        buy_button.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        equip_button.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        active_button.setVisibility(View.VISIBLE);
                        break;
                    default:
                        buy_button.setVisibility(View.VISIBLE);
                }

                //setting up listeners
                final String ideffectF = ideffect;
                // The listeners below are anonymous classes, so they need these final copies of
                // the row's slug and type.
                final String finalidname = idname;

                buy_button.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The purchase goes ahead only when the balance covers the price; an equal
                        // balance is enough and leaves 0.
                        if (MyApplication.getGameStatus().saldototale >= price) {
                            SharedPreferences settings = getSharedPreferences(GameStatus.PREFS_NAME, 0);
                            SharedPreferences.Editor editor = settings.edit();
                            MyApplication.getGameStatus().saldototale = MyApplication
                                    .getGameStatus().saldototale - price;
                            // The new balance is stored under "saldototale" so it outlasts the
                            // in-memory GameStatus.
                            editor.putInt("saldototale", MyApplication.getGameStatus().saldototale);
                            editor.commit();
                            psaldo.setText(MyApplication.getGameStatus().privateName + ": "
                                    + util.sistemah(MyApplication.getGameStatus().saldototale, Shop
                                    .this));
                            // add it and equip it
                            db.setAsBuyed(finalidname);
                            // Equipping here unequips any other item of the same type, so a new
                            // purchase replaces the one in use.
                            db.setAsEquipped(finalidname, ideffectF);
                            //..and refresh
                            refresh();

                        } else {
                            // non e sufficiente
                            msg(getString(R.string.moremoney));
                        }

                    }
                });

                equip_button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the active item within its type; refresh then moves the active
                        // button to this row.
                        db.setAsEquipped(finalidname, ideffectF);
                        // refresh it all
                        refresh();

                    }
                });

                active_button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this item is unequipped, so its type can end up with nothing
                        // equipped.
                        db.setUnEquipped(finalidname);
                        //refresh,
                        refresh();
                    }
                });
              parent.addView(linear);
            }
            // The cursor is closed only after every row is built and added, because each row reads
            // its columns from it.
            c.close();
        }
	}
	
	/**
	 * Shows the text as a long toast on the base context.
	 */
	public void msg(String word) {
		// barra msg orizzontale
    	Toast toast = Toast.makeText(getBaseContext(), word, Toast.LENGTH_LONG);
    	toast.show();
	}
	
}
