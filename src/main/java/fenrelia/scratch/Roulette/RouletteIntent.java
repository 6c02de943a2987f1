package fenrelia.scratch.Roulette;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

/**
 * Roulette ticket with one drawn number and six dice. A win puts that same number on one die,
 * together with the real prize.
 */
public class RouletteIntent extends GameActivity {
	Context questo=this; 		//contiene il contesto in modo da poter aggiornare l'ambiente dall'interno di una inner class
	double banco = 0;	//conterrà il punteggio del banco
	public int[] posizioni = {R.id.number1, R.id.number2,R.id.number3,R.id.number4,R.id.number5,R.id.number6};	//vettore contenente i dadi
	RouletteLayout [] dice; 	//conterrà tutti i dadi del biliardo
	Rect r_dice=new Rect();		//deve contenere i rettangoli del layout
	RouletteLayout dlayout;			//recupero i valori dei dadi in dlayout
	TextView rnumber;
	TextView ppunto;
	int montepremi;
	int winnerdice;
	int premio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate, because the views fetched right after come from this
		// layout.
		contentview=R.layout.ticket_roulette;
		super.onCreate(savedInstanceState);
		
		prizes = getResources().getIntArray(R.array.prizeroulette);
		costo=10;
		gamename=R.string.roulette;
		gamerules=R.string.rouletterules;
		
		rnumber=(TextView) findViewById(R.id.rnumber);
		
		//creo i dadi
		
		
		dice = new RouletteLayout[posizioni.length];
		for (int i=0; i<posizioni.length; i++){
			
			//inserisco i dadi
		dice[i] = (RouletteLayout) findViewById(posizioni[i]);
		
		}
		//cerco la combinazione vincitrice
		
		
		
		mostrapremiovinto();
		
		
		scratch= new RouletteScratch(this);
		
		//creo la schermata dei gratta
		View.OnTouchListener nuovo =  new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				
				
				// Forwards the event so the scratch view still handles it. The reveal check runs
				// only when the finger lifts.
				v.onTouchEvent(event);
				
				
				switch (event.getAction()) {
				

				case MotionEvent.ACTION_UP:
				
					
					check();
				//verifico se i gratta sono stati completati
					break;
				}
				
				
				return true;
			}
		};
		
		scratch.setOnTouchListener(nuovo);
		
	}
	//mostopremiovinto computa la vincita, l'uscita del numero, e la presenza del premio sul gratta gratta
	public void mostrapremiovinto(){
		//creo un vettore delle dimensioni equivalenti a quelle dei dadi (non bisogna mai generare doppioni)
		int randomvalue[]=new int[dice.length+1];
		
		// Seven distinct values in 0–35. Index 0 is the drawn number and 1–6 go to the dice.
		// Redrawing until no earlier entry matches keeps them distinct, so without a win no die
		// shows the drawn number.
		for (int i=0;i<randomvalue.length;i++){
			//genero un valore casuale
			randomvalue[i] = generator.nextInt(36);
			
			
			
			//controllo che il numero non esiste nel vettore
			while (util.inArray(randomvalue[i], randomvalue,i)){
				randomvalue[i] = generator.nextInt(36);
			}
			
			
		}
		
		
		//assegno i valori
		rnumber.setText(randomvalue[0]+"");
		
		for (int i=0;i<dice.length;i++){
			//assegno il nuovo numero al dado
		
		dice[i].newvalue(randomvalue[i+1]);
		
		}
		
		if (vinto){
			
			// Any of the dice can be picked. That die is overwritten with the drawn number and the
			// real prize, and since all values are distinct, no other die matches it.
			winnerdice=generator.nextInt(dice.length);
			dice[winnerdice].newvalue(randomvalue[0], prizes[premiovinto]);
			
		}
		
		
	}
		

		

	public int estrazione(View v){
		super.estrazione(v);
		// Stops any shine left from the previous ticket.
		for (int i=0;i<dice.length;i++)dice[i].clearAnimation();
		 // Reset for the new round. check reads it only when vinto.
		 winnerdice=0;
		mostrapremiovinto();
		return 0;
	}
					
	
	//check verifica che i dadi siano stati completamente rivelati
	public void check() {

		boolean sp1,sp[]= new boolean [posizioni.length];
		findViewById(R.id.rnumber).getGlobalVisibleRect(r_dice);
		sp1= scratch.percentuale(r_dice);
		
		for (int i = 0; i < posizioni.length; i++) {
			
			dlayout = (RouletteLayout) findViewById(posizioni[i]);
			dlayout.getGlobalVisibleRect(r_dice);
			
			sp[i]= scratch.percentuale(r_dice);
			
		}
		
		//il numero estratto e il dado vincente devono essere entrambi scoperti
		if (vinto&&sp1&&sp[winnerdice] && notgot) {
			dice[winnerdice].shine();
			newcard.setVisibility(View.VISIBLE);
			// Cleared before the payout, so later touch-ups cannot collect the prize again.
			notgot=false;
			riscuotivincita();
		}
		
		// Shown once everything is uncovered, win or not. The fixed indices assume exactly six
		// dice.
		if (sp1 && sp[0] && sp[1] && sp[2] && sp[3] && sp[4] && sp[5]) {
			newcard.setVisibility(View.VISIBLE);
		}
	}



}
