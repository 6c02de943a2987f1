/*
 * Main menu of the game. It reads saved state through saveload, shows the ad banner and sometimes
 * a rating prompt in the demo build, and sets the sound toggle and a random background. On every
 * resume it reloads the total to show the formatted balance. The handlers take a View, as layout
 * click handlers do. They swap the menu and the game list with fade animations and write sound and
 * reset choices straight to the preferences file "grattaevinci", which saveload and shop also use.
 * They also open the game and shop activities, finishing this one each time.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class main extends Activity {
	public static final String PREFS_NAME = "grattaevinci";
	public TextView psaldo;
	/**
	 * Construction only stores the activity reference; load() is first called in onCreate, once
	 * the activity can reach its preferences.
	 */
	public saveload mGame = new saveload (this);
	static String  MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	int[] background = {R.drawable.wmoney,R.drawable.wrain};
	int[] figure = {R.drawable.c12,R.drawable.c0,R.drawable.c11};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
		// The full-screen flag is passed as both value and mask, so only that bit changes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Load must run before free and sound are read below.
		mGame.load();
		// free is true only in the package fenrelia.scratchdemo, so only that build gets the
		// banner, the remove-ads texts and the vote prompt.
		if (mGame.free==true) {
            AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
            adView.loadAd(new AdRequest());
            LinearLayout layout1 = (LinearLayout) findViewById(R.id.adlayout);
            layout1.addView(adView);
            findViewById(R.id.removeads).setVisibility(View.VISIBLE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            showvote();
            
        }
		if (mGame.sound==false) {
			findViewById(R.id.soundon).setVisibility(View.GONE);
			findViewById(R.id.soundoff).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.soundon).setVisibility(View.VISIBLE);
			findViewById(R.id.soundoff).setVisibility(View.GONE);
		}
		LinearLayout bgmain = (LinearLayout) findViewById(R.id.bgmain);
		// Math.random() is in [0,1), so multiplying by the array length (2) and truncating gives
		// only index 0 or 1.
		bgmain.setBackgroundResource(background[(int) (Math.random()*background.length)]);
		// onResume uses psaldo, and it runs after onCreate, so the field is set by then.
		psaldo = (TextView) findViewById(R.id.saldo) ;
	}
	
	public void onResume () {
		super.onResume();
		// Reloading picks up any total written to preferences since the last load.
		mGame.load();
		psaldo.setText(this.getString(R.string.totale)+" "+sistema(mGame.saldototale)+getString(R.string.nomevaluta));	
	}
	
	/**
	 * Puts a dot before every group of three digits, counted from the right, for non-negative
	 * values. Example 1234567: length 7 gives ".567", length 4 gives ".234.567", and the leftover
	 * "1" is prepended to give "1.234.567". Values of three digits or fewer come back unchanged.
	 */
	public String sistema(int valore) {
		String nuovo=""+valore;
		String separacifre = "";
		int lunp=nuovo.length();
		while (lunp>3){
		separacifre="."+nuovo.substring(lunp-3, lunp)+separacifre;
		lunp=lunp-3;
		}
		return nuovo.substring(0,lunp)+separacifre;
	}
	public void reset(View target) {
		new AlertDialog.Builder(this).setTitle("Reset")
			.setMessage(R.string.reset)
			.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener () {
				public void onClick(DialogInterface arg0, int arg1) {
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			    	SharedPreferences.Editor editor = settings.edit();
					// Only the two balance keys are reset; sound, vote flag and shop items stay as
					// stored.
					editor.putInt("saldototale",0);
					editor.putInt("saldo", 1);
					editor.commit();
					// Starting this activity's own intent and finishing the current one rebuilds
					// the menu, so onCreate and onResume reload the reset balance.
					startActivity(getIntent());
					finish();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				
				// The empty handler just lets the dialog dismiss.
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).show();}
	
		
	/**
	 * super.onBackPressed() is not called, so Back never closes this screen; it only returns from
	 * the game list to the menu, and does nothing otherwise.
	 */
	public void onBackPressed() {
		LinearLayout mm = (LinearLayout) findViewById(R.id.mainmenu);
		Animation a;
		Animation c;
		LinearLayout gl = (LinearLayout) findViewById(R.id.gamelist);
		if (gl.getVisibility()==View.VISIBLE) {
		c = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		c.reset();
		gl.startAnimation(c);
		gl.setVisibility(View.INVISIBLE);
		mm.setVisibility(View.VISIBLE);
		// The 500 ms duration replaces whatever the animation resource sets.
		a = AnimationUtils.loadAnimation(this, R.anim.alpha_out_nodelay);
		a.setDuration(500);
		a.reset();
		mm.startAnimation(a);
	} }
	/**
	 * Toggles between the menu and the game list. Each time, one view fades out with alpha_in and
	 * is hidden, and the other is shown with alpha_out_nodelay.
	 */
	public void gamelist (View target) {
		Animation a;
		Animation c;
		LinearLayout mm = (LinearLayout) findViewById(R.id.mainmenu);
		LinearLayout gl = (LinearLayout) findViewById(R.id.gamelist);
		if (gl.getVisibility()==View.VISIBLE) {
			c = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			c.reset();
			gl.startAnimation(c);
			gl.setVisibility(View.INVISIBLE);
			mm.setVisibility(View.VISIBLE);
			a = AnimationUtils.loadAnimation(this, R.anim.alpha_out_nodelay);
			a.setDuration(500);
			a.reset();
			mm.startAnimation(a);
		}
		else { 
			c = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			c.reset();
			mm.startAnimation(c);
			// INVISIBLE, unlike GONE, keeps the menu's layout space while the list is shown.
			mm.setVisibility(View.INVISIBLE);
			gl.setVisibility(View.VISIBLE);
			a = AnimationUtils.loadAnimation(this, R.anim.alpha_out_nodelay);
			a.setDuration(500);
			a.reset();
			gl.startAnimation(a);
			}	
		
	}

	
	/**
	 * Only the preference is written; mGame.sound picks up the new value on the next load().
	 */
	public void soundoff(View target) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound",false);
		editor.commit();
		findViewById(R.id.soundon).setVisibility(View.GONE);
		findViewById(R.id.soundoff).setVisibility(View.VISIBLE);
	}	
	public void soundon(View target) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound",true);
		editor.commit();
		findViewById(R.id.soundon).setVisibility(View.VISIBLE);
		findViewById(R.id.soundoff).setVisibility(View.GONE);
	}				 

	/**
	 * Each game button starts its activity and finishes the menu, so the menu is not kept on the
	 * back stack.
	 */
	public void newgame (View target) {
		Intent myIntent = new Intent(main.this, SetteMezzo.class);
		main.this.startActivity(myIntent);
		finish();
	}
	
	public void poker (View target) {
		
		Intent myIntent = new Intent(main.this, Poker.class);
		main.this.startActivity(myIntent);
		finish();
	}
	
	public void shop (View target) {
		Intent myIntent = new Intent(main.this, shop.class);
		main.this.startActivity(myIntent);
		finish();
	}
	
	public void slot (View view) {
		Intent myIntent = new Intent(main.this, SlotMachines.class);
		main.this.startActivity(myIntent);
		finish();
		
	}
	public void exit (View target) {
		finish();
	}
	
	public void downloadfull(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=fenrelia.scratch"));
        startActivity(intent);
	}
	
	/**
	 * Shows a title-less dialog with an image; its decline button only cancels it.
	 */
	public void showpopup() {
		TextView non = (TextView) findViewById(R.id.removeads);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.maindialog);
		ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
		img.setImageResource(R.drawable.afriend);
		Button decline = (Button) dialog.findViewById(R.id.Button01);
		decline.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
				dialog.cancel();
				
			}

		});
		dialog.show();
		
	}
	
	public void showvote() {
		boolean randomic ;
		boolean richness ;
		boolean notvoted  ;
		// True on about 15% of calls.
		randomic = (Math.random() > 0.85);
		richness = (mGame.saldototale > 1000);
		notvoted = !mGame.votato;
		// All three must hold: random chance, a total above 1000 and no earlier vote.
		if (randomic && richness && notvoted) {
			
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.vote);
			Button rate = (Button) dialog.findViewById(R.id.VotaSubito);
		
			rate.setOnClickListener(new View.OnClickListener() {			

				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=fenrelia.scratchdemo"));
		            startActivity(intent);
		            // Persists the vote flag, so the prompt never appears again after later loads.
		            mGame.votato();
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}
	
	public void msg (String sms) {
		Toast.makeText(this, sms, Toast.LENGTH_LONG).show();
	}

}
