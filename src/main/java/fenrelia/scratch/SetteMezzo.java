/*
 * Runs a scratch-card card game in which a two-card bank hand and a three-card player hand are
 * scored against a limit of 7.5 under three Scratch views. estrazione draws and validates a hand,
 * charges one unit of saldo, picks a prize tier through calcolamontepremi and shows the card
 * images. The touch listener set in onResume checks after each stroke whether the hands have been
 * uncovered. It then shows the totals and settles the hand once, using notgot as the guard shared
 * with estrazione.
 */
package fenrelia.scratch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class SetteMezzo extends Game {

	Scratch scratch;
	Scratch scratch2;
	Scratch scratch3;
	/**
	 * True from the moment estrazione deals until the hand is settled, so later touch-ups on the
	 * same hand cannot pay or count it again.
	 */
	boolean notgot;
	MediaPlayer mp;
	TextView pbanco;
	TextView pcarte;
	TextView pmontepremi;
	TextView psaldo;
	Context questo=this;
	int montepremi;
	FrameLayout main;
	int estrazione=0;
	double banco=0;
	double miecarte=0;
	int perse;
	int talte;
	int vinte;
	/**
	 * Points per card index: indices 0–6 score 1–7 and indices 7–9 each score 0.5, so a card index
	 * from punteggi is looked up here.
	 */
	double[] valori={1,2,3,4,5,6,7,0.5,0.5,0.5};
	/**
	 * Rows are the four suits and each column holds the image for the card index of the same
	 * position in valori.
	 */
	int[][] figure={{R.drawable.c12,R.drawable.c0,R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,R.drawable.c5,R.drawable.c9,R.drawable.c10,R.drawable.c11},
			{R.drawable.c25,R.drawable.c13,R.drawable.c14,R.drawable.c15,R.drawable.c16,R.drawable.c17,R.drawable.c18,R.drawable.c22,R.drawable.c23,R.drawable.c24},
			{R.drawable.c38,R.drawable.c26,R.drawable.c27,R.drawable.c28,R.drawable.c29,R.drawable.c30,R.drawable.c31,R.drawable.c35,R.drawable.c36,R.drawable.c37},
			{R.drawable.c51,R.drawable.c39,R.drawable.c40,R.drawable.c41,R.drawable.c42,R.drawable.c43,R.drawable.c44,R.drawable.c48,R.drawable.c49,R.drawable.c50},
	};
	/**
	 * Prize amounts indexed by the tier from calcolamontepremi, so tier 8 pays 7000.
	 */
	int[] premi={1,2,7,10,50,70,100,700,7000};
	int[] statistica=new int[9];
	/**
	 * Holds the five drawn card indices, two for the bank and three for the player, in the same
	 * order as the image ids in carte.
	 */
	int[] punteggi=new int[5];
	int[] carte={R.id.banco1,R.id.banco2,R.id.carta1,R.id.carta2,R.id.carta3};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sette);
		overridePendingTransition(R.anim.flip, R.anim.flip2); 

		load();
		
		if(free){
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
			LinearLayout layout1 = (LinearLayout)findViewById(R.id.adlayout);
			layout1.addView(adView);
		}

		
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        pbanco=(TextView)findViewById(R.id.pbanco);
        pcarte=(TextView)findViewById(R.id.pcarte);
        pmontepremi=(TextView)findViewById(R.id.montepremi);
        psaldo=(TextView)findViewById(R.id.saldo);
        
        // mp exists only when sound was on at creation, and onDestroy releases it only if it was
        // made.
        if(sound){
    		mp=MediaPlayer.create(getBaseContext(), R.raw.scratch); 
			mp.setLooping(true);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null)
			mp.release();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		load();
		
		// The Scratch views are built on the first resume only and reused afterwards, while the
		// hand below is redealt on every resume.
		if(scratch==null){
			main=(FrameLayout)findViewById(R.id.scratch);
			scratch=new Scratch(questo,px2dp(200),px2dp(150),10);
			main.addView(scratch);
		}
		if(scratch2==null){
			FrameLayout main=(FrameLayout)findViewById(R.id.scratch2);
			scratch2=new Scratch(this,px2dp(300),px2dp(150),10);
			main.addView(scratch2);
		}
		if(scratch3==null){
			FrameLayout main=(FrameLayout)findViewById(R.id.scratch3);
			scratch3=new Scratch(this,px2dp(250),px2dp(150),30);
			main.addView(scratch3);
		}
		
		estrazione(null);
		
		View.OnTouchListener nuovo=new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the view handle the event itself first, so its state is current before the
				// percentuale checks on ACTION_UP read it.
				v.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
			        if(sound){mp.start();}
					break;
				case MotionEvent.ACTION_UP:
					boolean sp1=false;
					boolean sp2=false;
					boolean sp3=false;
					int left=20;
					int top=15;
					// One check per card area: two on the bank's view and three on the player's
					// view, all on the same row band.
					boolean[] sp={scratch.percentuale(left,top,90,125),
							      scratch.percentuale(110,top,180,125),
							      scratch2.percentuale(left,top,90,125),
							      scratch2.percentuale(110,top,180,125),
							      scratch2.percentuale(200,top,270,125),
					};
					if(sp[0]&&sp[1]){sp1=true;}
					if(sp[2]&&sp[3]&&sp[4]){sp2=true;}
					sp3=scratch3.percentuale();
					
					if(sp1){pbanco.setText(""+banco);}
					if(sp2){pcarte.setText(""+miecarte);}
					
					// Settles only when both hands are uncovered and either the third view's check
					// passes or the bank is ahead. For example, bank 5 against player 4 settles as
					// a loss without the third view.
					if((sp1&sp2)&&((sp3|banco>miecarte))&notgot){
						
						Button newcard=(Button)findViewById(R.id.newcard);
						newcard.setVisibility(View.VISIBLE);
						if(miecarte>banco){
							vinte++;
							saldo+=premi[montepremi];
							newcard.setText(R.string.youwin);
						}else{
							perse++;
						}
						// Clearing the flag here makes this block run at most once per dealt hand.
						notgot=false;
					}
					
					if(sound){mp.pause();}
					break;
				case MotionEvent.ACTION_CANCEL:
					if(sound){mp.pause();}
					break;
				}
				return true;
			}
		};
		scratch.setOnTouchListener(nuovo);
		scratch2.setOnTouchListener(nuovo);
		scratch3.setOnTouchListener(nuovo);
	}
	
	/**
	 * seme falls in 0–99, so the tiers come out with 25, 20, 17, 16, 8, 6, 5, 2 and 1 chances in
	 * 100 for tiers 0 to 8. For example, seme 90 passes the checks up to >85 and gives tier 5,
	 * which pays 70.
	 */
	public int calcolamontepremi(){
		int seme=(int)(Math.random()*100);
		int premio=0;

		// weighted pick of the prize tier
		if(seme>24){premio=1;}
		if(seme>44){premio=2;}
		if(seme>61){premio=3;}
		if(seme>77){premio=4;}
		if(seme>85){premio=5;}
		if(seme>91){premio=6;}
		if(seme>96){premio=7;}
		if(seme>=99){premio=8;}
		
		return premio;
	}
    
    public void help(View v){
    	new AlertDialog.Builder(this)
		.setTitle(R.string.settemezzo)
		.setMessage(R.string.howto)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
						
			}
		})
		.show();
    }
	
    public int estrazione(View v){
    	notgot=true;
    	
    	//estrai le carte
    	
    	Button newcard=(Button)findViewById(R.id.newcard);
		newcard.setVisibility(View.INVISIBLE);
		newcard.setText(R.string.newcard);
		scratch.restoregray();
		scratch2.restoregray();
		scratch3.restoregray();
		pbanco.setText("");
		pcarte.setText("");
		montepremi=(int) Math.pow((Math.random()*Math.sqrt(3)),4);
		montepremi=calcolamontepremi();
		pmontepremi.setText(premi[montepremi]+",00 "+getString(R.string.nomevaluta));
		
		
    	// Each card index is 0–9, so any index can be used on both valori and the columns of
    	// figure.
    	for(int c=0;c<5;c++){
    		punteggi[c]=(int) (Math.random()*10);
    	}
    	
    	//calcola i punteggi
    	banco=valori[punteggi[0]]+valori[punteggi[1]];
    	miecarte=valori[punteggi[2]]+valori[punteggi[3]]+valori[punteggi[4]];
    	
    	// keep the hand only if it is playable, otherwise draw again
    	if((banco<7.5&&banco>3)&(miecarte<=7.5)&&(!(miecarte>=banco&&dado()<=0.6))&miecarte!=banco){
    		// Accepted hands have the bank strictly between 3 and 7.5, the player at most 7.5 and
    		// no tie, and a player lead is kept only when dado() returns more than 0.6. For
    		// example, indices 7,3 give the bank 0.5+4=4.5 and 0,1,8 give the player 1+2+0.5=3.5,
    		// which is kept.
    		saldo--;
    		psaldo.setText(saldo+",00 "+getString(R.string.nomevaluta));
    		for(int c=0;c<5;c++){
    			ImageView campo=(ImageView)findViewById(carte[c]);
    			// The suit is random for each card and only changes the picture, not the score.
    			campo.setImageResource(figure[(int) (Math.random()*4)][punteggi[c]]);
    		}
			// Counts how many accepted hands were dealt at each prize tier.
			statistica[montepremi]++;
			pbanco.setText("");
			pcarte.setText("");
    		// 1 means the player's hand beats the bank and -1 means it does not, and test sums
    		// these values.
    		return miecarte>banco ? 1:-1; 
    	}else{
    		// A rejected hand is thrown away by dealing again recursively, so a new tier and new
    		// cards are drawn, and saldo is charged only once the hand is accepted.
    		return estrazione(v);
    	}
    	
    }
	
	
	public void showpopup(Context c){
		final Dialog dialog = new Dialog(c);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		
		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Deals 100 hands in a row and shows the sum of their results, for example 100 wins and 0
	 * losses give 100, and each deal also charges saldo.
	 */
	public void test(){
		int s=0;
		for(int i=0;i<100;i++){
			s+=estrazione(null);
		}
		msg(""+s);
	}
}
