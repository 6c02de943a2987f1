package fenrelia.scratch.SetteEMezzo;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

/**
 * Sette e mezzo ticket: two dealer cards and three player cards. The totals are picked first from
 * the win flag, then split into card images.
 */
public class SetteIntent extends GameActivity {
	
	double banco = 0;
	double miecarte = 0;
	/**
	 * Four rows of ten images. A card is a row plus a column index 0–9.
	 */
	int[][] figure = { {
			R.drawable.c12,
			R.drawable.c3,
			R.drawable.c4,
			R.drawable.c5,
			R.drawable.c6,
			R.drawable.c7,
			R.drawable.c8,
			R.drawable.c9,
			R.drawable.c10,
			R.drawable.c11 }, {
			R.drawable.c22,
			R.drawable.c13,
			R.drawable.c14,
			R.drawable.c15,
			R.drawable.c16,
			R.drawable.c17,
			R.drawable.c18,
			R.drawable.c19,
			R.drawable.c20,
			R.drawable.c21 }, {
			R.drawable.c32,
			R.drawable.c23,
			R.drawable.c24,
			R.drawable.c25,
			R.drawable.c26,
			R.drawable.c27,
			R.drawable.c28,
			R.drawable.c29,
			R.drawable.c30,
			R.drawable.c31 }, {
			R.drawable.c42,
			R.drawable.c33,
			R.drawable.c34,
			R.drawable.c35,
			R.drawable.c36,
			R.drawable.c37,
			R.drawable.c38,
			R.drawable.c39,
			R.drawable.c40,
			R.drawable.c41 }
	};

	// e qui le dichiaro, contiene tutti i riferimenti alle immagini

	int[] punteggi = { 0, 0, 0, 0, 0 };

	// qui segno il punteggio di ogni carta, la prima (punteggi[0] e punteggi[1]) contengono la carta del banco, le altre quelle del giocatore

	int[] carte = { R.id.banco1, R.id.banco2, R.id.carta1, R.id.carta2, R.id.carta3 };

	// qui ci sono le posizioni che richiamo dal layout

	private TextView pbanco;
	private TextView pcarte;
	private TextView pmontepremi;
	
	
	
	
	public void onCreate(Bundle savedInstanceState) { // chiamo il layout

		contentview = R.layout.ticket_sette;
		super.onCreate(savedInstanceState);
		
		
		prizes = getResources().getIntArray(R.array.prizesette);
		costo=1;
		gamename = R.string.settemezzo;
		gamerules = R.string.sevenrules;
		pmontepremi=(TextView) findViewById(R.id.montepremi); // portiamo il premio vinto nella sua casella
		pbanco = (TextView) findViewById(R.id.pbanco);
		pcarte = (TextView) findViewById(R.id.pcarte);
		
		
		// assegnazione del gratta gratta
		scratch = new SetteScratch(this);

		// creo la schermata dei gratta

		View.OnTouchListener OnTouchL = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Forwards the event so the scratch view still handles it. The reveal check runs
				// on finger lift.
				v.onTouchEvent(event);

				Log.e("TAG", "obtained " + event.getAction());
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:

					Log.e("TAG", "TOUCH UP");

					check();
					// verifico se i gratta sono stati completati
					break;
				}

				return true;
			}
		};
		scratch.setOnTouchListener(OnTouchL);

		// A new card slides the finished ticket out; ticketFadeIn deals the next one.
		newcard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketFadeOut();
			}
		});
	}


	/**
	 * Slides the ticket left by the parent's width over 500 ms, then deals a new one.
	 */
	public void ticketFadeOut(){
		
		
		View ticket = (View) findViewById(R.id.ticket).getParent();

		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		ta.setDuration(500);
		
		ticket.startAnimation(ta);
		
		ta.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				
			}
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			
			// The new ticket is dealt only after the old one is off screen.
			public void onAnimationEnd(Animation animation) {
				
				 
				ticketFadeIn();
			}
			

		});
		
		
		
		
	}
	/**
	 * Deals a new ticket and slides it in from the right edge.
	 */
	public void ticketFadeIn() {
		super.estrazione(null);
		pbanco.setText("");
		pcarte.setText("");
		generacarte();
		
		View ticket = (View) findViewById(R.id.ticket).getParent();
		
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
		1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(500);
		ticket.startAnimation(ta);
		
		
	}
	
	
	/**
	 * Same reset as ticketFadeIn, without the animation.
	 */
	public int estrazione(View v) {
		super.estrazione(v);
		pbanco.setText("");
		pcarte.setText("");

		generacarte();

		return 0;
	}

	public void generacarte() {
		if (vinto){
			//le mie carte sono una combinazione che rende possibile vincere
			miecarte = (float) (generator.nextInt(8)+8)/2; // le mie carte sono tutte uguali e non superiori a 8 (con le figure), quindi da 8 a 15, oppure senza figure, da 1 a 7
			// Dealer total runs from 3.5 up to miecarte - 0.5, so the player always beats the
			// dealer. E.g. miecarte 6 gives nextInt(5)+7 in 7–11, so the dealer has 3.5–5.5.
			banco = (float) (generator.nextInt((int)(2*miecarte - 7))+7)/2; // il banco delle mie carte sono tutte uguali e sopra le 7 carte (possibilmente senza figure!)
			pmontepremi.setText(util.sistema(prizes[premiovinto], this));
		} else {
			//le carte sono da perdere
			
			int pm_banco = 9;			//posizione minima banco (partendo da 3.50)
			int pm_carte = 8;		//posizione minima carte
			// Dealer total 4.5–7.0.
			banco = (float)(generator.nextInt(6)+pm_banco)/2;		//il 6 non comprende il numero minimo
			// Player total runs from 4.0 up to banco - 0.5, so the dealer always wins. E.g. banco
			// 5 gives nextInt(2)+8, so the player has 4.0 or 4.5.
			miecarte = (float) (generator.nextInt((int)((2*banco)-pm_carte))+pm_carte)/2;
			// A random amount is still shown, so a losing ticket looks like a winning one.
			pmontepremi.setText(util.sistema(prizes[(int)(Math.random()*prizes.length)], this));
		}

		
		Log.v("premiovinto",premiovinto+" "+banco+" "+miecarte);
		
		if (banco % 1 == 0) {
			// se il banco ha un numero intero di carte deve avere delle carte tutte uguali (0-7) e l'altra che completi (sempre 0-7)
			punteggi[0] = generator.nextInt((int) (banco - 1));
			punteggi[1] = (int) (banco - (punteggi[0] + 1)) - 1;
		} else {
			// altrimenti una carta da 7 e una restante
			int carta = generator.nextInt(2);
			// One card gets index 8 and the other (int)banco - 1. E.g. 4.5 gives indices 8 and 3.
			punteggi[carta] = 8;
			punteggi[1 - carta] = (int) banco - 1;

		}

		int prima;
		int seconda;
		int terza;
		if (miecarte % 1 == 0) {
			// qui segue esattamente lo stesso discorso di sopra, stessi numeri
			// nel caso tutte uguali
			int c1 = generator.nextInt((int) miecarte-2)+1;
			int c2 = generator.nextInt((int) miecarte-2)+1;
			while (c1 == c2)
				c2++;
			
			int minore = Math.min(c2, c1);
			int maggiore = Math.max(c2, c1);
			
			prima = minore-1;
			seconda = maggiore - minore - 1;
			terza = (int) (miecarte-maggiore) - 1;

		} else {
			// The first card gets index 8, and carta2 with its remainder split the integer part.
			// E.g. 5.5 with carta2 3 gives indices 8, 2, 1.
			prima = 8;
			int carta2 = generator.nextInt((int) miecarte-2)+1;
			seconda = carta2-1;
			terza = (int) (miecarte - carta2-1);

		}

		// qui invece devo scambiare i seme tramite una trasformazione
		// semplicissima
		int seme = (int) (Math.random() * 3);

		// seme is 0–2 and rotates which player slot (indices 2–4) receives each card.
		punteggi[(seme % 3) + 2] = prima;
		punteggi[((seme + 1) % 3) + 2] = seconda;
		punteggi[((seme + 2) % 3) + 2] = terza;

		// da qui assegno le immagini preventivamente trovate ai loro id sul
		// gioco
		for (int c = 0; c < 5; c++) {
			ImageView campo = (ImageView) findViewById(carte[c]);
			// Each card takes a random row. The column must stay within 0–9.
			campo.setImageResource(figure[(int) (Math.random() * 4)][punteggi[c]]);

		}

	}

	// da qui in poi controllo la percentuale dei vari ViewLayer, facendo
	// rispetto ad un vettore di ViewLayer
	// e controllando, tramite scratch.percentuale e moltiplicandolo, il
	// risultato
	public void check() {

		boolean[] sp = new boolean[carte.length];

		for (int i = 0; i < sp.length; i++) {
			View view1 = findViewById(carte[i]);
			
			Rect rect1 = new Rect();

			view1.getGlobalVisibleRect(rect1);
			sp[i] = scratch.percentuale(rect1);
		}

		View view2 = findViewById(R.id.montepremi);
		
		Rect rect2 = new Rect();
		
		view2.getGlobalVisibleRect(rect2);
		
		boolean sm = scratch.percentuale(rect2);
		
		
		// Each total appears as soon as its whole hand is uncovered.
		if (sp[0] && sp[1]) {
			pbanco.setText(banco+"");
		}
		if (sp[2] && sp[3] && sp[4]) {
			pcarte.setText(miecarte+"");
		}

		
		// The ticket is finished only when all five cards are uncovered, plus the prize box if the
		// ticket won.
		boolean b = (sp[0] & sp[1] & sp[2] & sp[3] & sp[4]);
		if (sm || !vinto) {			//se il premio è stato scoperto, oppure non c'è premio da scoprire
			b &= true;
		} else {			//se il premio vinto non è ancora stato scoperto
			b &= false;
		}
		
		// notgot limits the payout and the new-card button to once per ticket.
		if (b & notgot) {
			newcard.setVisibility(View.VISIBLE);
			if (vinto) riscuotivincita();
			notgot = false;
		}
	}

}
