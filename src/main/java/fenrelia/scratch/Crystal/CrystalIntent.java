/*
 * Sets up a scratch card with four idpicconi fields and ten idcristalli fields, each showing a
 * random two-digit number, under a CrystalScratch overlay. onCreate sets the layout, the prize
 * table, the cost and the texts, then puts a touch listener on the overlay. On each finger lift
 * the listener tests every crystal region with scratch.percentuale. Once all of them pass, it pays
 * out through riscuotivincita if vinto and notgot are both set, shows newcard and clears notgot.
 * estrazione runs the superclass draw and then deals fresh numbers.
 */
package fenrelia.scratch.Crystal;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class CrystalIntent extends GameActivity {
	View campo;
	
	int[] idpicconi = {R.id.piccone1, R.id.piccone2, R.id.piccone3, R.id.piccone4};
	int[] idcristalli = {R.id.cristallo1, R.id.cristallo2, R.id.cristallo3, R.id.cristallo4, R.id.cristallo5, R.id.cristallo6, R.id.cristallo7, R.id.cristallo8, R.id.cristallo9, R.id.cristallo10};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, unlike the fields set after it, so it is in place
		// while the superclass sets up.
		contentview = R.layout.crystal;
		super.onCreate(savedInstanceState);
		prizes = getResources().getIntArray(R.array.prizeslot);
		costo = 5;
		gamename = R.string.slot;
		gamerules = R.string.slotrules;
		
		scratch = new CrystalScratch(this);
		
		View.OnTouchListener nuovo = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Passes the event to the view's own onTouchEvent first, so scratching still
				// happens, and the true returned below keeps the rest of the gesture coming here.
				v.onTouchEvent(event);
				switch(event.getAction()) { 
		            case MotionEvent.ACTION_UP:
		            	Rect r = new Rect();
		            	boolean sp = true;
		            	// the card is done only when every crystal has been scratched enough
		            	for (int i=0; i<idcristalli.length; i++) {
		            		// The campo field is reused as a holder for each crystal view in turn.
		            		campo = findViewById(idcristalli[i]);
		            		// Fills the one shared Rect with the view's visible area in screen
		            		// coordinates, overwriting the previous region.
		            		campo.getGlobalVisibleRect(r);
		            		// Because of the short-circuit, once sp is false, percentuale is not
		            		// called for the later regions and sp stays false.
		            		if(sp && scratch.percentuale(r)) 
		            			sp = true;
		            		else
		            			sp = false;
		            		
		            	}
					    if(sp)  {
					    	// Pays only on a winning card that has not been paid yet, and clearing
					    	// notgot below stops later lifts from paying again.
					    	if (vinto && notgot) riscuotivincita();
					    	newcard.setVisibility(View.VISIBLE);
					    	notgot = false;
					    }
					default:
						break;					   	
		          }
		           return true;
				
			}
		};
		scratch.setOnTouchListener(nuovo);
	}

	/**
	 * Always returns 0, after the superclass draw and after new numbers are dealt.
	 */
	public int estrazione(View v) {
		super.estrazione(v);
		generaposizioni();
		return 0;


	}
	
	public void generaposizioni() {
		Random r = new Random();
		for (int i=0; i < idpicconi.length; i++) {
			TextView temp = (TextView) findViewById(idpicconi[i]);
			// nextInt(1000)+100 lies in 100..1099, so the string always has 3 or 4 digits and its
			// last two give "00".."99": 1057 shows "57" and 305 shows "05".
			String gen = "" + (r.nextInt(1000) + 100);
				temp.setText(gen.substring(gen.length()-2, gen.length()));
		}
		for (int i=0; i < idcristalli.length; i++) {
			TextView temp = (TextView) findViewById(idcristalli[i]);
			String gen = "" + (r.nextInt(1000) + 100);
			temp.setText(gen.substring(gen.length()-2, gen.length()));
		}
		
			if (vinto) {
			
		}
	}
	
}
