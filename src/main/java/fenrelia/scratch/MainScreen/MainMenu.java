/*
 * Builds the main menu view. The constructor calls loadMain, which adds one styled, pressable
 * TextView for each entry of mainOptions that passes the free-build filter. The click actions open
 * the game list, show a leaderboard, open the shop, or exit. The leaderboard is the Google Play
 * Games one when its client is connected, otherwise the local RankingActivity. The listeners cast
 * the context to MainActivity or Activity, so the menu must live inside a MainActivity.
 */
package fenrelia.scratch.MainScreen;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import fenrelia.MyApplication;
import fenrelia.library.tool;
import fenrelia.scratch.Christmas.ChristmasIntent;
import fenrelia.scratch.Dice.DiceIntent;
import fenrelia.scratch.Halloween.HalloweenIntent;
import fenrelia.scratch.MainActivity;
import fenrelia.scratch.Poker.PokerIntent;
import fenrelia.scratch.RankingActivity;
import fenrelia.scratch.Roulette.RouletteIntent;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.SlotMachines.SlotIntent;
import fenrelia.scratch.shop.Shop;
import fenrelia.scratch.tools;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

public class MainMenu extends LinearLayout{
	public LinearLayout GameLayout;
	public boolean status = true;
	/**
	 * Voci del menu principale, ognuna con:
	 * la stringa del titolo,
	 * se va mostrata solo nella versione gratuita,
	 * l'onclick con relativa azione
	 */
	MenuItem[] mainOptions = {
		new MenuItem(R.string.newgame, false, new OnClickListener() {
			@Override
			public void onClick(View v) { //mostra il menu dei giochi
				((MainActivity)mContext).showGames();
			}
		}),

		new MenuItem(R.string.classifica, false, new OnClickListener() {

			public void onClick(View v) {
				//se il giocatore è online per Google Game Services
				//viene mostrata la classifica globale
				if(MyApplication.getContext().googleApiClient.isConnected()) {
					
					// Cheaters are routed to a separate worldwide board, so the default board
					// holds only players whom util.isCheater does not flag.
					int leaderboardid = R.string.leaderboard_worldwide_notcheater;
					//se l'utente è un baro usa l'altra classifica
					if(util.isCheater())
						 leaderboardid = R.string.leaderboard_worldwide_leaderboard;
                    // Builds the Play Games leaderboard screen for the chosen board ID. It is
                    // started for a result, and this branch does not call close(), unlike the
                    // offline branch.
                    Intent leaderBoardIntent = Games.Leaderboards.getLeaderboardIntent(
                            MyApplication.getContext().googleApiClient,
                            mContext.getString(leaderboardid));
                    ((Activity)mContext).startActivityForResult(leaderBoardIntent, 164287614);}
					//altrimenti il giocatore è momentamente offline
				else{
					// With no connected Play Games client, the local RankingActivity is shown and
					// MainActivity.close() is called.
					Intent intent = new Intent(mContext,RankingActivity.class);
					mContext.startActivity(intent);
                    ((MainActivity)mContext).close();
                }
			}
		}),

		new MenuItem(R.string.shop, false, new OnClickListener() {
			public void onClick(View v) {
				// Opens the shop and then calls close() on MainActivity, as the offline ranking
				// branch does.
				Intent intent = new Intent(mContext,Shop.class);
				mContext.startActivity(intent);
                ((MainActivity)mContext).close();
			}
		}),

		new MenuItem(R.string.exit, false, new OnClickListener() {
			public void onClick(View v) {
			    ((MainActivity)mContext).close();
			}
		}),
	};
    int[] gameList = {
    		R.string.settemezzo,
    		R.string.slot,
    		R.string.roulette,
    		R.string.dice,
            R.string.poker,
            R.string.halloween,
            R.string.christmas,};
    
    Class[] classlist = {
    		SetteIntent.class,
    		SlotIntent.class,
    		RouletteIntent.class,
    		DiceIntent.class,
    		PokerIntent.class,
    		HalloweenIntent.class,
    		ChristmasIntent.class,
    };
    
    /**
     * This is assigned in the constructor, after the field initializers have built mainOptions.
     * The listeners read it only when clicked, so by then it holds the context.
     */
    Context mContext;
    
	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
		loadMain();
		if(tools.isFree(getContext()))
		//imposta un padding inferiore di 65dp al menu
			setPadding(0, 0, 0, (int) util.topx(mContext, 65));
	}

	public void loadMain(){
		//items dei 4 menu'
		for(int i=0; i<mainOptions.length; i++ ){

		  // An entry is skipped only when it is flagged onlyFree and this is not the free build.
		  // Every current entry has onlyFree false, so all four appear in both builds.
		  if(tools.isFree(getContext()) || !mainOptions[i].onlyFree) {
			  TextView tv = newText(mainOptions[i].title);

			  tv.setOnClickListener(mainOptions[i].onClickListener);

			  addView(tv);
		  }
		}
		
	}
	
	public TextView newText(int restext){
        // Each entry is a PressableTextView, so pressing it dims the text.
        PressableTextView tv = new PressableTextView(mContext) ;
		tv.setText(restext);
		// Only the "new game" entry gets the bold face, which makes it stand out; the others use
		// the light face. Each call loads the font file from assets again.
		if (restext==R.string.newgame){
			Typeface type = Typeface.createFromAsset(mContext.getAssets(),"comfortaa_bold.ttf");
			tv.setTypeface(type);
		}
		else{
			Typeface type = Typeface.createFromAsset(mContext.getAssets(),"comfortaa_light.ttf");
			tv.setTypeface(type);
		}
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The size comes from an integer resource, and the plain setTextSize(float) overload reads
		// it in sp.
		tv.setTextSize(getResources().getInteger(R.integer.mainMenuTextSize));
        tv.setTextColor(Color.WHITE); 
        tv.setPadding(tool.dpToPx(36.0f), tool.dpToPx(8.0f), tool.dpToPx(36.0f), tool.dpToPx(8.0f));
        tv.setClickable(true);
        // MATCH_PARENT with weight 1 makes every entry take an equal share of the menu's space
        // along its orientation.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1);

        tv.setLayoutParams(layoutParam);
		return tv;
	}
	
	class PressableTextView extends TextView {
	    public PressableTextView(Context context) {
	        super(context);
	        // LayoutTransition needs API 11 (Honeycomb), so older devices get no transition.
	        if (tool.atLeast(Build.VERSION_CODES.HONEYCOMB))
	        	setLayoutTransition(new LayoutTransition());
	    }
	    
	    @Override
	    public void setPressed(boolean pressed) {
	    	// While pressed the text turns translucent white (0x88 alpha); on release it goes back
	    	// to solid white.
	    	if (pressed) {
	    		super.setTextColor(0x88FFFFFF);
	    	} else {
	    		super.setTextColor(Color.WHITE);
	    	}
	        super.setPressed(pressed);
	    }
	}
	
	/**
	 * Pairs a title string resource with a click action. onlyFree hides the entry outside the free
	 * build.
	 */
	class MenuItem {
		int title;
		boolean onlyFree;
		OnClickListener onClickListener;
		MenuItem(int title, boolean onlyFree, OnClickListener onClickListener) {
			this.title = title;
			this.onlyFree = onlyFree;
			this.onClickListener = onClickListener;
		}
	}
}
