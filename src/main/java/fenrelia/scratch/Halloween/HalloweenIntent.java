package fenrelia.scratch.Halloween;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class HalloweenIntent extends GameActivity {

	double banco = 0;		//fiches in banco
	int[] figure = {R.drawable.h_bat , R.drawable.h_hand, R.drawable.h_ghost, R.drawable.h_witch, R.drawable.h_pump};
	int[] conteggio = new int[13];
	int[] colore = new int[4];
	int[] carte = {
			R.id.banco1,  //carta 0 del banco
			R.id.banco2,
			R.id.banco3
	};

	int[] punteggi = new int[carte.length];
	ImageView campo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	// The scratch layer built below looks up views in this layout, so the layout has to be
    	// chosen before those lookups.
    	contentview=R.layout.ticket_halloween;

    	super.onCreate(savedInstanceState);	
    	prizes=this.getResources().getIntArray(R.array.prizehalloween);
    	prizesImages=new int[]{R.drawable.h_bat2,R.drawable.h_bat3,R.drawable.h_hand2,R.drawable.h_hand3,R.drawable.h_ghost2,R.drawable.h_ghost3,R.drawable.h_witch2,R.drawable.h_witch3,R.drawable.h_pump2,R.drawable.h_pump3};
    	costo= 6;
    	gamename =R.string.halloween;
    	gamerules =R.string.halloweenrules;

		// Only when sound is on is the old player released and replaced with the witch sound.
		if (sound) {
			winsound.release();
			winsound = MediaPlayer.create(this, R.raw.witch);
		}
    	
		//setta la classe per raschiare
		scratch=new HalloweenScratch(this);
    	
		//setta l'azione che si verifica quando si tocca la carta
        View.OnTouchListener nuovo= new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the event on to the view so scratching still draws. Returning true then
                // consumes it.
                v.onTouchEvent(event);
                
       		 	switch (event.getAction()) {             
                 case MotionEvent.ACTION_MOVE:           
                     break;        
                 // Checks for a finished card only when the finger is lifted, not on every move.
                 case MotionEvent.ACTION_UP:           
               	  	check();
                     break;   }
       		 	return true;}        
        };
        scratch.setOnTouchListener(nuovo);

    }

	/**
	 * Builds the game from premiovinto and then shows the three figures.
	 */
	public int estrazione(View v){
		super.estrazione(v);
		genera(premiovinto);
		//visualizza le carte
		for (int c=0;c<carte.length;c++ ){
			campo=(ImageView)findViewById(carte[c] );
			campo.setImageResource(figure[punteggi[c]]);}

		return 1; }
	

	/**
	 * genera randomicamente l'intero gioco 
	 */
	public void genera(int punto){
    	
		for (int i=0;i<carte.length;i++){
			punteggi[i]=-1;}

		Random r = new Random();

		//genera fino a che le carte sono tutte diverse
		while (punteggi[0]==punteggi[1]||punteggi[1]==punteggi[2]||punteggi[0]==punteggi[2]){

			punteggi[0] = r.nextInt(5);
			punteggi[1] = r.nextInt(5);
			punteggi[2] = r.nextInt(5);}

		//set vincita? impostati punteggio di altre
		if (vinto){
			// punto is split into a figure and a kind of win: punto/2 indexes figure, even means a
			// pair, odd means three of a kind. For example, punto 4 gives two of figure 2, and
			// punto 5 gives three of figure 2. punto must be 0..9.
			if (punto % 2 == 0){	//se pari
				int temp=punto/2;
				punteggi[2]=punteggi[0]=temp;
				// The offset 1..3 modulo 5 never comes back to temp, so the third card always
				// differs. With temp 4 it becomes 0, 1 or 2.
				punteggi[1]=(temp+1+ r.nextInt(3))%5;}
			else{	//se dispari
				int temp=punto/2;
				punteggi[2]=punteggi[1]=punteggi[0]=temp;}
			// Shuffles so a pair is not always on the first and last card.
			shuffle(punteggi);}

	}

	/**
	 * controlla se tutte le carte sono state raschiate e in tal caso chiude la partita
	 */
	public void check(){
		boolean[] sp = new boolean[carte.length];
		Rect r_card = new Rect();
		for (int i=0;i<carte.length;i++){		
			campo=(ImageView)findViewById(carte[i] );
			campo.getGlobalVisibleRect(r_card);
			sp[i]=scratch.percentuale(r_card);}

		// Every card must pass; one card not scratched enough keeps the game open.
		boolean sp1 = sp[0] & sp[1] & sp[2];

		//se tutte le carte sono raschiate a sufficienza...
		if (notgot & sp1){
			newcard.setVisibility(View.VISIBLE);
			if(vinto) riscuotivincita();
			notgot=false;}
	}

}
