/*
 * Runs a card of four SudokuLayout panels, each showing nine digits and a prize. On a losing card
 * every panel repeats one digit; on a winning card the panel at winnerdice holds all nine digits
 * and the premiovinto prize. Releasing a touch runs check, which marks scratched losing panels
 * red, pays the winning panel once when it is scratched, and shows the new-card button once all
 * four are scratched.
 */
package fenrelia.scratch.Sudoku;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratchdemo.R;

public class SudokuIntent extends GameActivity {
	int premio;
	int montepremi;
	TextView ppunto;
	Context questo=this;
	SudokuLayout dlayout;

	double banco=0;
	
	public int[] posizioni = { R.id.sudoku1, R.id.sudoku2,
			R.id.sudoku3, R.id.sudoku4};
	Rect r_dice= new Rect();
	SudokuLayout dice[];
	/**
	 * Index into dice of the winning panel; it is only read when vinto is true.
	 */
	int winnerdice;
	
	public void onCreate(Bundle savedInstanceState) {
		
		contentview=R.layout.ticket_sudoku;
		
		super.onCreate(savedInstanceState);
				
		prizes=getResources().getIntArray(R.array.prizedice);

		costo=5;
		gamename=R.string.sudoku_title;
		gamerules=R.string.sudokurules;
		
		// The panels must be collected before mostrapremiovinto, which calls generate on each of
		// them.
		dice = new SudokuLayout[posizioni.length];
		for(int i=0; i< posizioni.length; i++){
			dice[i]=(SudokuLayout) findViewById(posizioni[i]);	
		}
		
		mostrapremiovinto();
		
		scratch = new SudokuScratch(this);
		
		
		View.OnTouchListener nuovo = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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

	/**
	 * Every panel is first generated as a loser; on a winning card one random panel is then
	 * regenerated as a winner, with premiovinto as the index into its prize array.
	 */
	public void mostrapremiovinto(){	
		for (int i=0;i<posizioni.length;i++){
			dice[i].generate(false,0);
		}
		if (vinto==true){

			winnerdice= generator.nextInt(dice.length);
			
			dice[winnerdice].generate(true,premiovinto);
			
			}

	}


	public int estrazione(View view) {
		super.estrazione(view);
		
		for (int icount = 0; icount < dice.length; icount++) {
			dice[icount].clearAnimation();
		}

		// Reset to 0 here; mostrapremiovinto picks a new value only on a winning card.
		winnerdice = 0;
		mostrapremiovinto();
		return 0;
		
	};

	
	public void check() {
		// Sized for the four panels; the all-scratched test below also assumes four.
		boolean sp[]={false,false,false,false};
		for (int i=0; i<posizioni.length;i++){
			 dlayout = (SudokuLayout)findViewById(posizioni[i]);
			 dlayout.getGlobalVisibleRect(r_dice);
			 sp[i]=scratch.percentuale(r_dice);
			 // A scratched panel is marked red unless it is the winning panel of a winning card.
			 if (sp[i] && (!vinto || (vinto && i!=winnerdice)))
				 dlayout.showLoser();
			 
		}
		// notgot is cleared at once, so later touch releases don't pay the same card again.
		if (vinto && sp[winnerdice] && notgot) {
			dice[winnerdice].shine();
			newcard.setVisibility(View.VISIBLE);
			notgot=false;
			riscuotivincita();
		}
		if (sp[0] && sp[1] && sp[2] && sp[3]){
			newcard.setVisibility(View.VISIBLE);
		}
		
	};

}
