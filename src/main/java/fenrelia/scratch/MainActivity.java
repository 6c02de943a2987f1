/*
 * Runs the main menu screen: it shows the player's name or a label with the saldototale balance, a
 * sound toggle, a fading overlay grid of games, and buttons that start each game activity. Game
 * state is shared through MyApplication.getGameStatus(), and Google Play Games state through
 * MyApplication.getContext(). onStart registers a local receiver for "onConnected" and "onFailed"
 * broadcasts and onStop unregisters it, so connection events only arrive between those two calls.
 * onResume either replays onConnected for a client that is already connected or starts a
 * connection. onConnected then loads the cloud snapshot once per application process and later
 * saves it every few games.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameUtils;

import fenrelia.MyApplication;
import fenrelia.library.GoogleSavesManager;
import fenrelia.library.Saveable;
import fenrelia.library.tool;
import fenrelia.scratch.Dice.DiceIntent;
import fenrelia.scratch.MainScreen.IntentDialog;
import fenrelia.scratch.MainScreen.MainMenu;
import fenrelia.scratch.Poker.PokerIntent;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.SlotMachines.SlotIntent;
import fenrelia.scratchdemo.R;

public class MainActivity extends Activity implements Saveable, View.OnClickListener{
	public static final String PREFS_NAME = "grattaevinci";
	
	/**
	 * Balance thresholds kept parallel to titles: entry i unlocks titles[i], so both arrays must
	 * keep the same length and order.
	 */
	public static int[] limites = {0,0,0,10000,30000,100000,250000,300000};
	public int[] titles = {
			R.string.settemezzo,
			R.string.slot,
			R.string.roulette,
			R.string.dice,
			R.string.poker,
			R.string.halloween,
			R.string.christmas,
			R.string.sudoku_title
	};
	
	
	//Variabili di gioco	
	public MainMenu mm;
	public TextView psaldo;
	ViewGroup games;
	
	/**
	 * Backdrops for the window; onCreate picks one at random on each creation.
	 */
	int[] background = {R.drawable.wmoney,R.drawable.wcoin,
			R.drawable.wrain,R.drawable.wgold,R.drawable.wpoker};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The banner is built and attached to adlayout only when tools.isFree says so; otherwise
		// that layout stays empty.
		if (tools.isFree(this)){
			AdView adView = new AdView(this);
		    adView.setAdSize(AdSize.BANNER);
		    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		    AdRequest adRequest = new AdRequest.Builder()
		    	.addTestDevice("FFD585E042323C8B80EFE440BF2D664C")
		    	.addTestDevice("A229BEA9D0B79DA63AF159A255F79D4A")
		    	.addTestDevice("2590D2A1914F14A4A583ABE8BB72A85F")
		    	.build();
		    adView.loadAd(adRequest);
		    ViewGroup layout=(ViewGroup)findViewById(R.id.adlayout);
		    layout.addView(adView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, 
					 LayoutParams.WRAP_CONTENT));
			
		}
		
		// Shows exactly one of the two sound icons, matching the stored flag; soundon and soundoff
		// keep the same pairing later.
		if(MyApplication.getGameStatus().sound){
			findViewById(R.id.soundon).setVisibility(View.VISIBLE);
			findViewById(R.id.soundoff).setVisibility(View.GONE);			
		}else{
			findViewById(R.id.soundon).setVisibility(View.GONE);
			findViewById(R.id.soundoff).setVisibility(View.VISIBLE);
		}
		
		// Math.random() is in [0,1), so with 5 backdrops the product is in [0,5) and the cast
		// gives an index from 0 to 4.
		getWindow().getDecorView().setBackgroundResource(background[(int)(Math.random()*background.length)]);

		mm=(MainMenu)findViewById(R.id.mainmenu);
		
		psaldo = (TextView) findViewById(R.id.saldo);
		setGames();
		
		Bundle extras=null;
		try {
			extras= getIntent().getExtras();
			extras.getBoolean("frommap");
		}
		catch(Exception e) {
			
		}
		
		unlockLevels();
		findViewById(R.id.sign_in_button).setOnClickListener(this);
	}

	
	public void showArchivement(View v) {
		// With no connected client this only shows a toast, so the achievements screen never opens
		// while signed out.
		if (MyApplication.getContext().googleApiClient.isConnected()) 
			startActivityForResult(Games.Achievements.getAchievementsIntent(MyApplication.getContext().googleApiClient), 87384);
        else {
        	Toast.makeText(this, "Not connected", Toast.LENGTH_SHORT).show();
        }
	}



	@Override
	protected void onStart() {
	    super.onStart();
		// Time counting starts here and stops in onStop, so only time between those two callbacks
		// is counted.
		MyApplication.getGameStatus().startTimeCount();
	    
	    IntentFilter filter = new IntentFilter("onConnected");
	    filter.addAction("onFailed");
	    LocalBroadcastManager.getInstance(this).registerReceiver(
	    		br, filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
		MyApplication.getGameStatus().stopTimeCount();
	}



	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	/**
	 * Applies a game state received as a string: it parses the data, sets the played time, applies
	 * the changes, then refreshes the label. It calls unlockLevels again because the loaded
	 * balance can cross new thresholds.
	 */
	public void notifyReceivedData (long playedtime,String data){
		MyApplication.getGameStatus().parse(data);
		MyApplication.getGameStatus().playedTime=playedtime;
		MyApplication.getGameStatus().applyChanges();
		
		psaldo.setText(MyApplication.getGameStatus().privateName +"\n "+util.sistemah(MyApplication.getGameStatus().saldototale, this));
		unlockLevels();
		
	}
	
	public TextView getProgressText(){
		return (TextView)findViewById(R.id.progressText);
	}
	

	static final String TAG = "MainActivity";

	/**
	 * The test is strict: with saldototale 50000, indexes 0 to 4 pass (limits 0, 0, 0, 10000,
	 * 30000) and index 5 fails at 100000, so settemezzo, slot, roulette, dice and poker unlock. A
	 * balance of exactly 0 unlocks nothing.
	 */
	public void unlockLevels(){
		for (int i=0;i<limites.length;i++){
			if (MyApplication.getGameStatus().saldototale>limites[i]){
				// The preference key is "AVAIL" plus the resource entry name of the title string,
				// so renaming that string resource changes the key.
				String key = getResources().getResourceEntryName(titles[i]);
				
				if (!prefs.isSet(this, "AVAIL"+key))
					prefs.set(this, "AVAIL"+key, true);
				
				// UNLOCK ACHIVEMENT
				if (MyApplication.getContext().googleApiClient.isConnected()){
					// This runs on every call while connected, not only on the first unlock;
					// titles without a mapped achievement are skipped inside.
					getArchivementUnlockTicket(titles[i]);
				}
			}
		}
	}
	public boolean isSignedIn() {
	    // Any exception from the account-name call is taken to mean not signed in; the returned
	    // name itself is discarded.
	    boolean x=false;
	    try{ 
	      Games.getCurrentAccountName(MyApplication.getContext().googleApiClient);
	      x=true;
	    }
	    catch(Exception e) {
	        x=false;
	    }
	    return x;
	}
    @Override
	public void onActivityResult(int requestCode, int responseCode,
            Intent intent) {
    	// RC_SIGN_IN is the request code passed to resolveConnectionFailure in onConnectedFailed.
    	// Every result is still forwarded to the application object.
    	if (requestCode == MyApplication.RC_SIGN_IN) {
    		Toast.makeText(this, "Connection to Google Games failed", Toast.LENGTH_SHORT).show();
    	}
    	
        // Forwarded after the toast for every request code, so the application object still
        // handles the sign-in result.
        MyApplication.getContext().onActivityResult(requestCode, responseCode, intent);
        
    }
    
    public void getArchivementUnlockTicket(int title){
    	int archivementRes=0;
    	// Only five titles map to an achievement. Any other title, for example R.string.slot,
    	// leaves archivementRes at 0, and no unlock call is made.
    	switch(title){
    	
    	case R.string.dice:
    		archivementRes=R.string.achievement_unlock_kings_dice;
    		break;
    	case R.string.christmas:
    		archivementRes=R.string.achievement_unlock_christmas_ticket;
    		break;
    	case R.string.halloween:
    		archivementRes=R.string.achievement_unlock_halloween_ticket;
    		break;
    	case R.string.poker:
    		archivementRes=R.string.achievement_unlock_poker;
    		break;
    	case R.string.sudoku_title:
    		archivementRes=R.string.achievement_unlock_sudoku_ticket;
    		break;
    	}
    	
    	if(archivementRes!=0){
    		Games.Achievements.unlock(MyApplication.getContext().googleApiClient, getString(archivementRes));
    	}
    
    }
    /** Builds the overlay grid of available games. */
	
    public void setGames(){
    	games=(ViewGroup)findViewById(R.id.games);
    	// 0x88000000 is black with alpha 0x88, so the menu stays partly visible behind the grid.
    	games.setBackgroundColor(0x88000000);
    	
    	// The backdrop listener hides the grid and then removes itself, so later taps on the
    	// backdrop no longer hide it and hiding falls to onBackPressed.
    	games.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideGames();
				games.setOnClickListener(null);
			}
			
		});
    	// Four columns with 16 dp spacing, converted to pixels by tool.dpToPx; the adapter comes
    	// from IntentDialog.GameAdapter.
    	GridView layout=new GridView(this);
    	layout.setGravity(Gravity.CENTER);
    	layout.setNumColumns(4);
    	layout.setVerticalScrollBarEnabled(false);
    	layout.setVerticalSpacing(tool.dpToPx(16));
    	layout.setHorizontalSpacing(tool.dpToPx(16));
    	ListAdapter la=new IntentDialog.GameAdapter(this);
    	layout.setAdapter(la);
    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	lp.gravity=Gravity.CENTER;
    	games.addView(layout,lp);
    }
    public void showGames(){
    	// Fades in over 500 ms; the view is made visible after the animation is started on it.
    	Animation anim=new AlphaAnimation(0, 1);
		anim.setDuration(500);
		
    	games.startAnimation(anim);
    	games.setVisibility(View.VISIBLE);
    	
    }
	@Override
	public void onResume(){
		super.onResume();
		
		// The label first uses the totale string; onConnected replaces it with the player name if
		// a player is returned.
		psaldo.setText(getString(R.string.totale) +"\n "+util.sistemah(MyApplication.getGameStatus().saldototale, this));

		// An already connected client does not send a new broadcast, so onConnected is called
		// directly to refresh the UI and run the load or save step.
		if (MyApplication.getContext().googleApiClient.isConnected()) {
			Log.v(TAG, "GoogleApi already connected");
			Games.setViewForPopups(MyApplication.getContext().googleApiClient, getWindow().getDecorView().findViewById(android.R.id.content));
			onConnected(null);
		}

		else if (MyApplication.getContext().mAutoStartSignInFlow) {
			// Only reconnects automatically when the application's mAutoStartSignInFlow flag is
			// set.
			MyApplication.getContext().googleApiClient.connect();
		}
		
	}
	
	public void resetAllProgress(){
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setTitle("Reset");
		b.setMessage(R.string.reset);
		  DialogInterface.OnClickListener onClickReset=new Dialog.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Connected: the cloud snapshot is deleted. Not connected: the activity
					// restarts itself by relaunching its own intent and finishing.
					if (MyApplication.getContext().googleApiClient.isConnected()) {
						GoogleSavesManager gsm=new GoogleSavesManager();
						gsm.deleteSnap(MainActivity.this);
					}
					else{
						startActivity(getIntent());
						finish();
					}
					// In both branches the local game status is reset and then loaded again.
					MyApplication.getGameStatus().reset();
					MyApplication.getGameStatus().load();
					
				}
				
			};
		
		b.setPositiveButton(android.R.string.ok, onClickReset);
		b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.show();
	}
	
	
	
	public void manageAccount(View v) {
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setTitle(R.string.accountManagement);
		
		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		int padding= tool.dpToPx(24);
		buttonsLayout.setPadding(padding, padding, padding, 0);
		b.setView(buttonsLayout);
		
		DialogInterface.OnClickListener dismiss =new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		b.setPositiveButton(android.R.string.ok, dismiss);
		// The dialog is created before the buttons so their listeners can capture it as a final
		// variable and dismiss it.
		final Dialog dialog=b.create();
		
		Button resetProgress=new Button(this);
		resetProgress.setText(R.string.resetProgress);
		resetProgress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetAllProgress();
				dialog.dismiss();
				
			}
		});
		
		buttonsLayout.addView(resetProgress);
		
		// The sign-out button is only added while the client is connected.
		if (MyApplication.getContext().googleApiClient.isConnected()) {
			Button signOut=new Button(this);
			signOut.setText(R.string.signOutGames);
			signOut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog stays open when signOut returns false, that is, when the client
					// was no longer connected.
					if (signOut())
						dialog.dismiss();
				}
				
			});
			buttonsLayout.addView(signOut);
			
		}
		
		dialog.show();
		
	}

	public void addMoneyPopup(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Title");
		alert.setMessage("Message");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Replaces the balance with the typed integer and applies the change; nothing here
		  // refreshes the label or calls unlockLevels.
		  MyApplication.getGameStatus().saldototale=Integer.parseInt(input.getText().toString());
		  MyApplication.getGameStatus().applyChanges();
		}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Canceled.
		}
		});

		alert.show();
	}
	@Override
	public void onBackPressed(){
		// Super is never called, so back never closes this screen; it only hides the games
		// overlay.
		hideGames();
	}
	public void hideGames(){
		// Only animates when visible, so repeated calls while hidden do nothing.
		if (games.getVisibility()==View.VISIBLE){
        	Animation anim=new AlphaAnimation(1, 0);
    		anim.setDuration(500);
        	games.startAnimation(anim);
        	games.setVisibility(View.INVISIBLE);
    	}
	}
	public void soundoff(View v){
		// The flag is written under "sound" in PREFS_NAME and also set on the game status, so both
		// the stored value and the running game agree; commit writes synchronously.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound", false);
		MyApplication.getGameStatus().sound=false;
		editor.commit();
		findViewById(R.id.soundon).setVisibility(View.GONE);
		findViewById(R.id.soundoff).setVisibility(View.VISIBLE);
	}
public void soundon(View v){
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("sound", true);
	MyApplication.getGameStatus().sound=true;
	editor.commit();
	findViewById(R.id.soundon).setVisibility(View.VISIBLE);
	findViewById(R.id.soundoff).setVisibility(View.GONE);
}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    return super.onKeyDown(keyCode, event);

	    }
	
	
	public void newgame(View v){
		// Each game launcher finishes this activity after starting the game, so the menu is not
		// left on the back stack.
		Intent intent = new Intent(this, SetteIntent.class);
		
		startActivity(intent);
		finish();
	}
	public void poker(View v){
		Intent intent = new Intent(this, PokerIntent.class);
		
		startActivity(intent);
		finish();
	}

	public void shop(View v){
	
	}
	public void slot(View v){
		Intent intent = new Intent(this, SlotIntent.class);
		startActivity(intent);
		finish();
	}
	public void dice(View v){
		Intent intent = new Intent(this, DiceIntent.class);
		startActivity(intent);
		finish();
	}
	public void close(){
	    finish(); 

	    
	}
	public void showpopup(){
		final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.maindialog);
	    ImageView im=(ImageView)dialog.findViewById(R.id.ImageView01);
	    Button cancel=(Button)dialog.findViewById(R.id.Button01);
	    cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	    
	    dialog.show();
	}
	public void msg(String s){
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_LONG);
		toast.show();
	}
	/**
	 * Broadcast receiver that updates the UI when 
	 * the Google sign-in connection succeeds or fails
	 */
	BroadcastReceiver br = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions match the two names registered in onStart; any other action is ignored.
			if (intent.getAction().equals("onConnected")) {
				onConnected(null);
			} else if (intent.getAction().equals("onFailed")) {
				onConnectedFailed(intent);
			}
		}
	};

	// Helper method that updates the UI when the connection changes.
	// Called when the gamesClientConnection is established
	public void onConnected(Bundle param) {
		// set the Player name in the text view
		Player p = Games.Players.getCurrentPlayer(MyApplication.getContext().googleApiClient);
		// A null player only logs a warning; the label keeps its previous text, but the load or
		// save step below still runs.
		if (p == null) {
			Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");

		} else {

			MyApplication.getGameStatus().privateName=p.getDisplayName();
			psaldo.setText(MyApplication.getGameStatus().privateName +"\n "+util.sistemah(MyApplication.getGameStatus().saldototale, this));
			psaldo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_googlegames, 0, 0, 0);
		}
		GoogleSavesManager gsm=new GoogleSavesManager();


		// hasLoaded lives on the application object, so the snapshot is loaded on the first
		// connection of the process and not on later ones.
		if (!MyApplication.getContext().hasLoaded){
			gsm.loadSnap(this);
			MyApplication.getContext().hasLoaded=true;
		}
		else if (MyApplication.getGameStatus().partite_fromLastSave>5){
			gsm.saveSnap(this,MyApplication.getGameStatus().toString());
			MyApplication.getGameStatus().partite_fromLastSave=0;
		}

		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.achievement).setVisibility(View.VISIBLE);
		
		Games.setViewForPopups(MyApplication.getContext().googleApiClient, getWindow().getDecorView().findViewById(android.R.id.content));
	}

	public void onConnectedFailed(Intent intent) {
		// The failure arrives as the "connectionResult" parcelable extra of the broadcast.
		ConnectionResult connectionResult = intent.getParcelableExtra("connectionResult");
    	// When the helper returns false, no resolution is in progress, so the flag is cleared and
    	// a later failure can be handled again.
    	if (!BaseGameUtils.resolveConnectionFailure(this, MyApplication.getContext().googleApiClient,connectionResult, MyApplication.RC_SIGN_IN, 
    			getString(R.string.signin_other_error))) {
    		MyApplication.getContext().mResolvingConnectionFailure = false;
    	}
	}


	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.sign_in_button){
			// Marks the connection as user-started before connecting; onConnected runs later
			// through the "onConnected" broadcast, not here.
			MyApplication.getContext().mSignInClicked = true;
			MyApplication.getContext().googleApiClient.connect();
			MyApplication.getContext().enableAutoSignIn(true);
		}
		
	}
	public boolean signOut(){
		boolean success = false;
		MyApplication.getContext().mSignInClicked = false;
		if (MyApplication.getContext().googleApiClient.isConnected()) {
			// Sign-out is issued through the client before it is disconnected; the auto sign-in
			// flag is turned off so onResume does not reconnect.
			Games.signOut(MyApplication.getContext().googleApiClient);
			MyApplication.getContext().enableAutoSignIn(false);
			MyApplication.getContext().googleApiClient.disconnect();
			
			// Removes the Games icon and swaps the buttons back, reversing what onConnected set.
			psaldo.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			findViewById(R.id.achievement).setVisibility(View.GONE);
			success = true;
		}
        else {
        	Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
        }
		return success;
	}
	

}
