package fenrelia.scratch.Christmas;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

public class ChristmasIntent extends GameActivity {
	
	int premio;
	double banco=0;
	int winnerdice;
	int winnerprize;
    ChristmasLayout[] presents;
    ImageView[] yourpresents;
    public int[] idyourpresents={R.id.yourpresent1, R.id.yourpresent2};
    public int[] idpresents={R.id.present1, R.id.present2, R.id.present3, R.id.present4};
    ChristmasLayout dlayout;
    TextView ppunto;
    int montepremi;

	Rect r_dice=new Rect();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must be set before super.onCreate, which uses contentview.
    	contentview=R.layout.ticket_christmas;
		super.onCreate(savedInstanceState);
		prizes=getResources().getIntArray(R.array.prizeroulette);
		costo=5;
		devianza=0.4;
		gamename=R.string.christmas;
		gamerules=R.string.christmasrules;
		// Replaces the win sound with the Christmas one, freeing the previous player first.
		if(sound){
			winsound.release();
			winsound = MediaPlayer.create(this, R.raw.christ);
		}

		yourpresents=new ImageView[idpresents.length];
		for(int i=0; i<idyourpresents.length; i++)
			yourpresents[i]=(ImageView) findViewById(idyourpresents[i]);
		presents=new ChristmasLayout[idpresents.length];
	    for(int i=0; i<idpresents.length; i++)
	    	presents[i]=(ChristmasLayout) findViewById(idpresents[i]);
	    mostrapremiovinto();
	    scratch=new ChristmasScratch(this);

	    // The view still gets the event for scratching; ACTION_UP then checks how much has been
	    // revealed.
	    View.OnTouchListener nuovo=new View.OnTouchListener() {
			  public boolean onTouch(View v, MotionEvent event) { 
			    
				  //Esegue l'azione di default che non usiamo a parte il gesto "onAction_Up"
				  v.onTouchEvent(event);
		        // Ottiene la Action
		        switch(event.getAction()) {
		        case MotionEvent.ACTION_UP:
		            check();
		            break;
		        }
		    return true; 
		  }
		};

    	scratch.setOnTouchListener(nuovo);
    }
    
   public void mostrapremiovinto() {
    	// seleziona i premi a caso da mostrare
    	int[] randomvalue= new int[yourpresents.length+presents.length];
    	for(int i=0; i<randomvalue.length; i++){
    		
    		// Draws are repeated while util.inArray matches earlier draws or, when vinto, the
    		// value equals premiovinto, so the winning prize appears only where placed below.
    		randomvalue[i]=generator.nextInt(prizes.length);
    		while(util.inArray(randomvalue[i], randomvalue, i) || (vinto && randomvalue[i]==premiovinto))
    			randomvalue[i]=generator.nextInt(prizes.length);
    	}
    	
    	// Inizzializza i vostri regali
    	ChristmasLayout.setImage(yourpresents[0], randomvalue[0]);
    	ChristmasLayout.setImage(yourpresents[1], randomvalue[1]);

    	// inizzializza i 4 regali
    	for(int i=0; i<presents.length; i++)
    		presents[i].newvalue(randomvalue[i+2], prizes[randomvalue[i+2]]);

    	
    	//mostra il punto vincente
    	if(vinto){
    		// One of your two presents (0 or 1) and one of the four (0 to 3) get premiovinto,
    		// making the single matching pair.
    		winnerprize=generator.nextInt(2); 
    		ChristmasLayout.setImage(yourpresents[winnerprize], premiovinto);
    		winnerdice=generator.nextInt(4);
    		presents[winnerdice].newvalue((premiovinto), prizes[premiovinto]);
    	}
    	
	}
    
    public int estrazione(View v){
    	super.estrazione(v);
    	// Arresta l'animazione in corso relativa alla vincita
    	for (int i=0; i<presents.length; i++)
        	presents[i].clearAnimation();
    	// Reset before redrawing; mostrapremiovinto assigns a new one only when vinto.
    	winnerdice=0;
    	mostrapremiovinto();
    	return 0;
    }

	//cerca si tutti gli scratchCard del ticket siano stati grattati nella misura
	//necessaria. Oppure che quelli relativi alla vincita siano scratchati abbastanza
	public void check(){
		
		//acquisisci il calcolo della percentuale di scratch per ogno singolo regalo
		boolean[] sp1={false, false};
		boolean[] sp=new boolean[presents.length];	
		findViewById(R.id.yourpresent1).getGlobalVisibleRect(r_dice);
		sp1[0]=scratch.percentuale(r_dice);
		findViewById(R.id.yourpresent2).getGlobalVisibleRect(r_dice);
		sp1[1]=scratch.percentuale(r_dice);
		


		for(int i=0; i<presents.length; i++){
			dlayout=presents[i];
			dlayout.getGlobalVisibleRect(r_dice);
			sp[i]=scratch.percentuale(r_dice);	
		}
		
		// notgot turns false once paid, so repeated ACTION_UP events do not collect the win twice.
		if(vinto && sp1[winnerprize] && sp[winnerdice] && notgot)
		{
			//animiamo il regalo vincente
			presents[winnerdice].shine();
			newcard.setVisibility(View.VISIBLE);
			notgot=false;
			riscuotivincita();
		}

		// se sono stati grattati i 2 regali vostri e i 4 altrui porta alla schermata newcard
		if(sp1[0] && sp1[1] && sp[0] && sp[1] && sp[2] && sp[3])
			newcard.setVisibility(View.VISIBLE);
	}
	
}
