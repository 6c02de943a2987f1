/*
 * Runs a slot-style scratch card: a 3x3 grid of symbol images lies under a SlotScratch overlay.
 * estrazione clears the previous card's animations, then generaposizioni draws symbols so that no
 * row, column or diagonal repeats one symbol three times, and on a winning card it writes
 * premiovinto across one of five lines. Releasing a touch on the overlay runs check. check asks
 * the overlay whether the relevant cells are scratched enough, then shows the new-card button and
 * pays out once through notgot.
 */
package fenrelia.scratch.SlotMachines;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

public class SlotIntent extends GameActivity {
	
	/**
	 * Only the length of this array is read, as the number of symbols a losing cell can take.
	 */
	double[] valori = {1,	2,	3,	4,	5,	6,	7,	8,	9};
	
	int[] figure = {R.drawable.slot1,R.drawable.slot2,R.drawable.slot3,R.drawable.slot4,R.drawable.slot5,R.drawable.slot6,R.drawable.slot7,R.drawable.slot8,R.drawable.slot9};
	int[] premiregole = {R.id.price1,R.id.price2,R.id.price3,R.id.price4,R.id.price5,R.id.price6,R.id.price7,R.id.price8,R.id.price9};
	int[] statistica = {0,0,0,0,0,0,0,0,0};
	
	/**
	 * Symbol index for each cell, in posizioni order; it indexes figure and is compared with
	 * premiovinto.
	 */
	int[] punteggi={0,0,0,0,0,0,0,0,0};
	int[] posizioni={R.id.tl,R.id.tc,R.id.tr,R.id.cl,R.id.cc,R.id.cr,R.id.bl,R.id.bc,R.id.br};
	ImageView campo;
	static int COSTO=1;
	int[] winner = new int[3];

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentview=R.layout.ticket_slot;
		super.onCreate(savedInstanceState);
		
		prizes=getResources().getIntArray(R.array.prizeslot);
        costo=5;
        gamename=R.string.slot;
        gamerules=R.string.slotrules;
        
        // The SlotScratch constructor looks up R.id.slot, R.id.tl and R.id.br in this activity, so
        // it must run after super.onCreate has set the layout.
        scratch = new SlotScratch(this);
		// Fills the nine rule labels from prizes, so prizes needs at least nine entries.
		for (int i=0;i<premiregole.length;i++){
			((TextView) findViewById(premiregole[i])).setText(util.sistema(prizes[i], this));
		}
		
		View.OnTouchListener nuovo = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes the event to the overlay's own handler so scratching still happens, then
				// consumes it by returning true.
				v.onTouchEvent(event);
				switch (event.getAction()){
				case MotionEvent.ACTION_UP:
					check();
					break;
				}
				return true;
			}
		};
		scratch.setOnTouchListener(nuovo);
		
	}
	
	@Override
	public void riscuotivincita() {
		super.riscuotivincita();
		for (int i=0;i<posizioni.length;i++){
			if (punteggi[i]==premiovinto){
				campo=(ImageView) findViewById(posizioni[i]);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.shine);
				campo.setAnimation(anim);
				campo.startAnimation(anim);
			}
		}
	}

	@Override
	public int estrazione(View v) {
		// Clears the shine from the previous card before new symbols are drawn.
		super.estrazione(v);
		for (int icount=0;icount<posizioni.length;icount++){
			campo=(ImageView) findViewById(posizioni[icount]);
			campo.clearAnimation();
		}
		generaposizioni();
		return 0;}
	
	public void generaposizioni(){
		
		boolean condizione=false;
		
		// Redraws the whole grid until every checked pair differs. Each row, column and diagonal
		// has at least one checked pair, so no line of three equal symbols survives.
		while(!condizione){
			for (int i=0;i<punteggi.length;i++){
				// On a winning card a cell never gets premiovinto: with 9 prizes and premiovinto
				// 4, (5 + r*8) % 9 falls in 5..8 or 0..3. The values index figure, which has nine
				// images.
				if (vinto==true){
					//Scelgo un numero valido
					punteggi[i]=(int) ((premiovinto+1+(Math.random()*(prizes.length-1)))%prizes.length);
				}
				else
					punteggi[i]=(int) (Math.random()*valori.length);
			}
				//Verifico che due numeri in orizzontale non siano uguali
			if 	( (punteggi[0]!=punteggi[2]) &&
					(punteggi[3]!=punteggi[5]) &&
					(punteggi[6]!=punteggi[8]) &&
				//Verifico che due numeri in diagonale non siano uguali
					(punteggi[0]!=punteggi[8]) &&
					(punteggi[2]!=punteggi[6]) &&
				//Verifico che due numeri in verticale non siano uguali
					(punteggi[0]!=punteggi[3]) &&
					(punteggi[0]!=punteggi[6]) &&
					(punteggi[3]!=punteggi[6]) &&
					(punteggi[1]!=punteggi[4]) &&
					(punteggi[1]!=punteggi[7]) &&
					(punteggi[4]!=punteggi[7]) &&
					(punteggi[2]!=punteggi[5]) &&
					(punteggi[2]!=punteggi[8]) &&
					(punteggi[5]!=punteggi[8]) ) 
				condizione=true;
			else	condizione=false;
			
				// Runs after the check has been set, so the winning line overwrites a grid that
				// has already passed. The other cells can't hold premiovinto, so this line is the
				// only winning one.
				if (vinto==true){
					int caso = (int) (Math.random()*5);
					
					switch (caso) {

					case 0: 
			    		punteggi[0]=premiovinto;
			    		punteggi[1]=premiovinto;
			    		punteggi[2]=premiovinto;
			        	break;
			    	case 1: 
			    		punteggi[3]=premiovinto;
			    		punteggi[4]=premiovinto;
			    		punteggi[5]=premiovinto;
			        	break;
			    	case 2: 
			    		punteggi[6]=premiovinto;
			    		punteggi[7]=premiovinto;
			    		punteggi[8]=premiovinto;
			        	break;
			    	case 3: 
			    		punteggi[0]=premiovinto;
			    		punteggi[4]=premiovinto;
			    		punteggi[8]=premiovinto;
			        	break;
			    	default:
			    		punteggi[2]=premiovinto;
			    		punteggi[4]=premiovinto;
			    		punteggi[6]=premiovinto;
			    		break;
					}
				}	
			
					
			}
		
			
			// Shows each cell's symbol image, using punteggi as the index into figure.
			for(int c=0; c< posizioni.length; c++) {
				 campo=(ImageView)findViewById(posizioni[c]); 
				 campo.setImageResource(figure[punteggi[c]]); 
			}
		}
	
	 /**
	  * On a winning card, only the cells holding premiovinto must pass scratch.percentuale; on a
	  * losing card every cell must. sp stays false once any cell fails.
	  */
	 public void check() {
				Rect r=new Rect();
				
				boolean sp=true;
				
				//se il gioco è vincente..
				if (vinto==true){
					for (int i=0;i<posizioni.length;i++){
						 campo = (ImageView)findViewById(posizioni[i]);
						 campo.getGlobalVisibleRect(r);
						
						 if (punteggi[i]==premiovinto){
								if (sp && scratch.percentuale(r))
									sp=true;
								else
									sp=false;
						 }	
					};
				}
				else
					for (int i=0;i<posizioni.length;i++){
						campo = (ImageView)findViewById(posizioni[i]);
						campo.getGlobalVisibleRect(r);
					
						if (sp && scratch.percentuale(r))
							sp=true;
						else
							sp=false;
					};
		
				
				// check fires on every touch release, so notgot keeps the prize from being paid
				// more than once.
				if (sp){
					if (vinto && notgot) {
						riscuotivincita();
					}
					newcard.setVisibility(View.VISIBLE);
					notgot=false;
				};
				Log.e("check", ""+vinto+" "+sp);
				
		  }		
}
