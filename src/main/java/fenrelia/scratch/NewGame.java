/*
 * Main menu activity. It shows the accumulated balance and the sound toggle, and when the free
 * flag is set it also shows an ad banner and remove-ads notes; button taps start each game screen.
 * Settings come through mGame, whose load() runs in onCreate and again in onResume before the
 * balance is shown. The sound buttons and the reset dialog write their keys straight to the
 * preferences file that Game also uses, since both share the same PREFS_NAME. Each navigation
 * method starts its target screen and then finishes this one.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class NewGame extends Activity {
	public static final String PREFS_NAME = "grattaevinci";
    static String MY_AD_UNIT_ID="YOUR_AD_UNIT_ID";
	/**
	 * Built with this activity as its argument; its free, sound and saldototale fields are read
	 * after each load() call.
	 */
	public saveload mGame=new saveload(this);
	public TextView psaldo;
	/**
	 * One of these two backgrounds is picked at random in onCreate.
	 */
	int[] background=new int[]{
			R.drawable.wmoney,
			R.drawable.wrain
			};
	
	int[] figure=new int[]{
			R.drawable.c12,
			R.drawable.c0,
			R.drawable.c11
			};
	
	/**
	 * Uses the same digit grouping as Game.sistema but leaves out the currency name, which
	 * onResume appends itself; for example, 25000 gives "25.000".
	 */
	public String sistema(int valore){
		String nuovo="" +valore;
		String separacifre="";
		int lunp;
		
		 lunp=nuovo.length();
		while (lunp>3){
			separacifre="."+nuovo.substring(lunp-3,lunp)+separacifre ;
			lunp-=3;
		}
		nuovo=nuovo.substring(0, lunp)+separacifre ;
			return nuovo;
	}
	
	/**
	 * Asks for confirmation before wiping progress; choosing no leaves the preferences untouched.
	 */
	public void reset(View view) {
		new AlertDialog.Builder(NewGame.this)
	                .setTitle("Reset")
	                .setMessage(R.string.reset)
                  .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                      public void onClick(DialogInterface dialog, int which) {

                    		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	                		SharedPreferences.Editor editor = settings.edit();
	                	    // Restores the values that Game.load() uses as defaults for a fresh
	                	    // start: a total of 0 and a round balance of 1.
	                	    editor.putInt("saldototale",0);
	                	    editor.putInt("saldo",1);
	                	    
	                	    //commits your edits
	                	    editor.commit();
	                	    // Relaunching the same intent and finishing this instance rebuilds the
	                	    // menu, so the zeroed total is read and shown again.
	                	    startActivity(getIntent());
	                	    finish();

                  }
                  })
	                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                                // At this point nothing to do
	                        }

	                }).show();
		}

	
	  /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        overridePendingTransition(R.anim.flip, R.anim.flip2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mGame.load();
        // The ad banner and the remove-ads texts appear only when the free flag is set; otherwise
        // those views keep the visibility set in the layout.
        if (mGame.free){
    		AdView adView = new AdView(this, AdSize.BANNER, NewGame.MY_AD_UNIT_ID);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
							LinearLayout layout1 = (LinearLayout) findViewById(R.id.adlayout);
							layout1.addView(adView);
							               TextView textView = (TextView) findViewById(R.id.removeads);
	                textView.setVisibility(View.VISIBLE);
	                TextView textView2 = (TextView) findViewById(R.id.empty);
	                textView2.setVisibility(View.VISIBLE);
    	}
        
        // Exactly one of the soundon and soundoff buttons is visible, matching the stored flag,
        // and soundon() and soundoff() keep the same pairing.
        if (mGame.sound) {
        	ImageButton soundon = (ImageButton) findViewById(R.id.soundon);
            soundon.setVisibility(View.VISIBLE);
            soundon = (ImageButton) findViewById(R.id.soundoff);
            soundon.setVisibility(View.GONE);
        } else {
        	ImageButton soundon = (ImageButton) findViewById(R.id.soundon);
            soundon.setVisibility(View.GONE);
            soundon = (ImageButton) findViewById(R.id.soundoff);
            soundon.setVisibility(View.VISIBLE);
        }
        LinearLayout bgmain = (LinearLayout) findViewById(R.id.bgmain);
        // Math.random() is below 1, so the index is 0 or 1 and stays inside the array.
        bgmain.setBackgroundResource(background[(int) (Math.random()*background.length)]);
        // Kept in a field because onResume updates it each time the menu comes back to the front.
        psaldo=(TextView)findViewById(R.id.saldo);
    }

    @Override
    public void onResume() {
        super.onResume();
        mGame.load();
        // Shows the running total; for example, 1500 appears as "Saldo 1.500" followed by the
        // currency name.
        psaldo.setText("Saldo "+sistema(mGame.saldototale)+getString(R.string.nomevaluta));
        
        
    }
    
    /**
     * The flag is committed before the buttons swap, so a game screen opened next reads sound as
     * off in its own load().
     */
    public void soundoff(View view) {
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("sound", false);
	   
	    //commits your edits
	    editor.commit();
	    
    	ImageButton soundon = (ImageButton) findViewById(R.id.soundon);
        soundon.setVisibility(View.GONE);
         soundon = (ImageButton) findViewById(R.id.soundoff);
        soundon.setVisibility(View.VISIBLE);
    	
    }
    
    public void soundon(View view) {
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("sound", true); 
	    
	    //commits your edits
	    editor.commit();
		
    	ImageButton soundon = (ImageButton) findViewById(R.id.soundon);
        soundon.setVisibility(View.VISIBLE);
         soundon = (ImageButton) findViewById(R.id.soundoff);
        soundon.setVisibility(View.GONE);
    	
    }
    
  
    /**
     * Each game launcher finishes the menu after starting its screen, so the menu does not stay
     * below that screen on the back stack.
     */
    public void newgame(View view) {
        Intent intent = new Intent(this, SetteMezzo.class);
        startActivity(intent);finish();
    }
    public void poker(View view) {
        Intent intent = new Intent(this, Poker.class);
        
        startActivity(intent);finish();
    }
    
    public void shop(View view) {
        Intent intent = new Intent(this, shop.class);
        startActivity(intent);finish();
    }
    public void slot(View view) {
        Intent intent = new Intent(this, SlotMachines.class);
        startActivity(intent);finish();
    }
    
    public void exit(View view) {
    	
        finish();
    }
    
    /**
     * Opens the store listing of the fenrelia.scratch package through a market URI.
     */
    public void downloadfull(View view) {
    	 Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse("market://details?id=fenrelia.scratch"));
         startActivity(intent);
        
    }
    
    /**
     * Builds a dialog with no title from the maindialog layout and a fixed image; its button only
     * cancels the dialog.
     */
    public void showpopup(){
		TextView textView = (TextView) findViewById(R.id.removeads);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.maindialog);
    
			ImageView img;
			img = (ImageView) dialog.findViewById(R.id.ImageView01);		
			img.setImageResource(R.drawable.afriend);

			Button b = (Button)dialog.findViewById(R.id.Button01);
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
    dialog.show();
}
    
  }
