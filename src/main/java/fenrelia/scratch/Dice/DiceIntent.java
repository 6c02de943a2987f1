/*
 * Runs a dice scratch card with five DiceLayout slots under a DiceScratch overlay: a dealer at
 * index 0 and four player slots. mostrapremiovinto deals the dealer a total from 7 to 10 and each
 * player a lower total. On a winning card it raises one random player slot above the dealer and
 * shows the won prize there. After each finger lift, check pays out once the dealer and winning
 * slot are uncovered, and shows newcard when all five are.
 */
package fenrelia.scratch.Dice;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratchdemo.R;

public class DiceIntent extends GameActivity {
	
	/**
	 * Parallel to posizioni: index 0 is the dealer, 1..4 are players.
	 */
	DiceLayout[] dice;
	Context questo = this;
	
	public int[] posizioni = {R.id.dealer,
						    R.id.sdice1,
						    R.id.sdice2,
						    R.id.sdice3,
						    R.id.sdice4};
	
	DiceLayout dlayout;
	Rect r_dice = new Rect();
	
	TextView ppunto;
	double banco = 0;
	int montepremi;
	int premio;
	int winnerdice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentview = R.layout.ticket_dice;
		super.onCreate(savedInstanceState);
		prizes = getResources().getIntArray(R.array.prizedice);
		costo = 5;
		gamename = R.string.dice;
		gamerules = R.string.dicerules;
		
		dice = new DiceLayout[posizioni.length];
		for (int i=0; i < posizioni.length; i++)
			dice[i] = (DiceLayout) findViewById(posizioni[i]);
		mostrapremiovinto();
		
		scratch = new DiceScratch(this);
		
		View.OnTouchListener nuovo = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				switch(event.getAction()) { 
		            case MotionEvent.ACTION_UP:
					    check();
					default:
						break;					   	
		          }
		           return true;
				
			}
		};
		scratch.setOnTouchListener(nuovo);
		
	}
	
	public void mostrapremiovinto() {
		// nextInt(4)+7 gives 7..10.
		int dealerdice = generator.nextInt(4) + 7;
		
		dice[0].newvalue(dealerdice); //slot dealer
		// Each player gets 4..dealerdice-1: a dealer total of 7 gives 4..6, so players always stay
		// below the dealer.
		for (int i=1; i < 5; i++) dice[i].newvalue(generator.nextInt(dealerdice - 4) + 4);
		
		
		if (vinto) { //Se è stata estratta una cartella vincente
				
			// nextInt(12) is 0..11, so the winning total is dealer+1..11: dealer 10 with a draw of
			// 5 gives 11.
			int windice = Math.max(dealerdice + 1, generator.nextInt(12));
				
				
		      
			// 1..4, so a player slot and never the dealer.
			winnerdice = generator.nextInt(4) + 1;
			dice[winnerdice].newvalue(windice, this.prizes[premiovinto]);
		}
	}

	public int estrazione(View v) {
		super.estrazione(v);
		for (int i=0; i<dice.length;i++) dice[i].clearAnimation();
		// On a losing card winnerdice stays 0, so sp[winnerdice] in check points at the dealer,
		// though vinto blocks that branch anyway.
		winnerdice = 0;
		mostrapremiovinto();
		return 0;
	}
	
	public void check() {
		// Five flags, one per entry of posizioni.
		boolean sp[] = {false, false, false, false, false};
    	for (int i=0; i<posizioni.length; i++) { //controlla se ha grattato ogni cosa
    		dlayout = (DiceLayout) findViewById(posizioni[i]);
    		dlayout.getGlobalVisibleRect(r_dice);
            sp[i] = scratch.percentuale(r_dice);
    	}
    	// notgot is cleared inside, so later lifts cannot pay or shine again for this card.
    	if(vinto && sp[0] && sp[winnerdice] && notgot) { 
			dice[winnerdice].shine();
			dice[0].shine();
			newcard.setVisibility(View.VISIBLE);
			notgot = false;
			riscuotivincita();
				
		}
    	// Shows newcard once all five slots are uncovered, whether or not the card won.
    	if (sp[0] && sp[1] && sp[2] && sp[3] && sp[4]) {
    		newcard.setVisibility(View.VISIBLE);
    	}
	}


}
