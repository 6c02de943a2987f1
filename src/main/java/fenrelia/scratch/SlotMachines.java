/*
 * Runs a scratch-off slot machine with a 3x3 grid of symbols under a single Scratch view.
 * estrazione pays out the prize from the previous round, charges 3 units, and deals a new grid
 * from four distinct weighted symbols. After each touch stroke the listener records which cells
 * pass the percentuale check, and calcolamontepremi works out the prize from the rows and
 * diagonals that are fully uncovered. montepremi carries that prize until the next estrazione adds
 * it to saldo.
 */
package fenrelia.scratch;

import android.app.AlertDialog;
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

public class SlotMachines extends Game{
	
	Scratch scratch;
	MediaPlayer mp;
	TextView pbanco;
	TextView pcarte;
	TextView pmontepremi;
	TextView psaldo;
	Button newcard;
	
	Context questo=this;
	int montepremi;
	FrameLayout main;
	
	double banco=0;
	double miecarte=0;
	int perse;
	int talte;
	int vinte;
	double[] valori={1,2,3,4,5,6,7,8,9};
    int[] figure={R.drawable.slot1,
    		      R.drawable.slot2,
    		      R.drawable.slot3,
    		      R.drawable.slot4,
    		      R.drawable.slot5,
    		      R.drawable.slot6,
    		      R.drawable.slot7,
    		      R.drawable.slot8,
    		      R.drawable.slot9,
    };

	int[] premi={1,2,7,10,40,70,100,700,7000};
	int[] statistica=new int[9];
	/**
	 * Symbol indices as [row][column], each 0–8, used to index both figure and premi.
	 */
	int[][] punteggi={new int[3],
					  new int[3],
					  new int[3],
				};
	/**
	 * Result of the percentuale check for each grid cell, kept in the same [row][column] layout as
	 * punteggi.
	 */
	boolean[][] sp1={new boolean[3],
					 new boolean[3],
					 new boolean[3],
				};

	int[][] posizioni={{R.id.tl,R.id.tc,R.id.tr},
					   {R.id.cl,R.id.cc,R.id.cr},
					   {R.id.bl,R.id.bc,R.id.br},
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slot);
		overridePendingTransition(R.anim.flip, R.anim.flip2); 

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        pmontepremi=(TextView)findViewById(R.id.montepremi);
        psaldo=(TextView)findViewById(R.id.saldo);
        newcard=(Button)findViewById(R.id.newcard);
        
        load();
		if(free){
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
			LinearLayout layout1 = (LinearLayout)findViewById(R.id.adlayout);
			layout1.addView(adView);
		}
		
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
		
		// The Scratch view is built once and kept, while estrazione below runs on each resume and
		// so settles and redeals a round every time.
		if(scratch==null){
			main=(FrameLayout)findViewById(R.id.scratchslot);
			scratch=new Scratch(questo,px2dp(375),px2dp(375),3);
			main.addView(scratch);
		}

		
		estrazione(null);
		
		View.OnTouchListener nuovo=new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The view handles the event first so its state is current before the cell checks
				// below.
				v.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
			        if(sound){mp.start();}
					break;
				case MotionEvent.ACTION_UP:
					int top=0;
					int left=56;
					
					// Each call covers one grid cell: the columns use x bands 56–146, 150–236 and
					// 244–326, and the rows use 0–120, 124–244 and 248–368.
					sp1[0][0]=scratch.percentuale(left,top,146,120);
					sp1[0][1]=scratch.percentuale(150,top,236,120);
					sp1[0][2]=scratch.percentuale(244,top,326,120);
					sp1[1][0]=scratch.percentuale(left,124,146,244);
					sp1[1][1]=scratch.percentuale(150,124,236,244);
					sp1[1][2]=scratch.percentuale(244,124,326,244);
					sp1[2][0]=scratch.percentuale(left,248,146,368);
					sp1[2][1]=scratch.percentuale(150,248,236,368);
					sp1[2][2]=scratch.percentuale(244,248,326,368);
					
					// The prize is rebuilt from scratch on every touch-up, so repeated strokes
					// replace montepremi instead of adding to it.
					calcolamontepremi();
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
	}
	
	/**
	 * Each of the three rows and the two diagonals pays premi of its symbol when all three cells
	 * are uncovered and hold the same symbol. For example, a middle row of symbol 2 adds 7, and a
	 * main diagonal of symbol 4 on top of that adds 40, for 47.
	 */
	public int calcolamontepremi(){
		int premio=0;
		
		if(sp1[0][0]&&sp1[0][1]&&sp1[0][2]&&punteggi[0][0]==punteggi[0][1]&&punteggi[0][0]==punteggi[0][2]){premio+=premi[punteggi[0][0]];}
		if(sp1[1][0]&&sp1[1][1]&&sp1[1][2]&&punteggi[1][0]==punteggi[1][1]&&punteggi[1][0]==punteggi[1][2]){premio+=premi[punteggi[1][0]];}
		if(sp1[2][0]&&sp1[2][1]&&sp1[2][2]&&punteggi[2][0]==punteggi[2][1]&&punteggi[2][0]==punteggi[2][2]){premio+=premi[punteggi[2][0]];}
		//in diagonale
		if(sp1[0][0]&&sp1[1][1]&&sp1[2][2]&&punteggi[0][0]==punteggi[1][1]&&punteggi[0][0]==punteggi[2][2]){premio+=premi[punteggi[0][0]];}
		if(sp1[2][0]&&sp1[1][1]&&sp1[0][2]&&punteggi[2][0]==punteggi[1][1]&&punteggi[2][0]==punteggi[0][2]){premio+=premi[punteggi[2][0]];}
		
		montepremi=premio;
		pmontepremi.setText(premio+",00 "+getString(R.string.nomevaluta));
		if(premio>0){newcard.setText(R.string.youwin);}
		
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
	
	public void estrazione(View v){
		
		//assegna il montepremi
		saldo+=montepremi;
		newcard.setText(R.string.newcard);
		
		scratch.restoregray();
		
		//assegna i nuovi punteggi
		// pick four distinct symbols, each drawn with weighted odds
		int[] selezionati={99,99,99,99};
		for(int i=0;i<selezionati.length;i++){
			// Over 0–999 the symbols 0 to 8 come out with 241, 200, 170, 160, 80, 60, 50, 32 and 7
			// chances in 1000.
			int seme=(int)(Math.random()*1000);
			int casuale=0;
			if(seme>240){casuale=1;}
			if(seme>440){casuale=2;}
			if(seme>610){casuale=3;}
			if(seme>770){casuale=4;}
			if(seme>850){casuale=5;}
			if(seme>910){casuale=6;}
			if(seme>960){casuale=7;}
			if(seme>=993){casuale=8;}
			
			for(int c=0;c<selezionati.length;c++){
				if(selezionati[c]==99){
					selezionati[c]=casuale;
					break;
				}else if(casuale==selezionati[c]){
					i--;
					break;
				}
			}
		}
		for(int i=0;i< 3;i++){
			int a=0;
			int b=0;
			int c=0;
			// a, b and c all start at 0, so the loop runs at least once, and it ends only when the
			// three values differ. Each column therefore holds three different symbols, while rows
			// and diagonals can still repeat one.
			while(a==b ||b==c||a==c){
				a=selezionati[(int) (Math.random()*selezionati.length)];
				b=selezionati[(int) (Math.random()*selezionati.length)];
				c=selezionati[(int) (Math.random()*selezionati.length)];
			}
			punteggi[0][i]=a;
			punteggi[1][i]=b;
			punteggi[2][i]=c;
		}
		
		montepremi=0;
		pmontepremi.setText(montepremi+",00 "+getString(R.string.nomevaluta));
		// Each round costs 3, charged after the previous prize was credited.
		saldo-=3;
		psaldo.setText(saldo+",00 "+getString(R.string.nomevaluta));
    	for(int c=0;c<punteggi.length;c++){
    		for(int a=0;a<punteggi[c].length;a++){
	    			ImageView campo=(ImageView)findViewById(posizioni[c][a]);
	    			campo.setImageResource(figure[punteggi[c][a]]);
    			}
    	}
	}
}
