/*
 * Scratch-card video poker screen built on Game. Each deal, done by estrazione, draws a hand type
 * with calcolamontepremi and builds five matching cards into punteggi and semi with genera. It
 * then shows those cards beneath the Scratch overlay and charges one unit from saldo. The touch
 * listener set in onResume watches the overlay, and once all five scratch checks pass it adds
 * ipremi[premio] to saldo, only once per deal because notgot guards it. saldo is the inherited
 * round balance, which Game saves in onStop and moves into the total when the player backs out.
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

public class Poker extends Game {

	TextView ppunto, psaldo, pmontepremi;
	int vinte, talte;
	Button bnewcard;
	FrameLayout main;
	int premio, montepremi;
	
	Scratch scratch;
	int estrazione = 0, perse = 0;
	/**
	 * True until the current deal has paid out: estrazione sets it, and the first completed
	 * scratch clears it, so later touches pay nothing.
	 */
	boolean notgot=true;
	Context questo = this;
	MediaPlayer mp;

	double banco = 00.d;

	/**
	 * Card images indexed as figure[suit][rank]: four rows of thirteen, with semi values 0-3 and
	 * punteggi values 0-12 used as the indices.
	 */
	int[][] figure = new int[][] {

	{ R.drawable.a0, R.drawable.a1, R.drawable.a2,
			R.drawable.a3, R.drawable.a4, R.drawable.a5,
			R.drawable.a6, R.drawable.a7, R.drawable.a8,
			R.drawable.a9, R.drawable.a10, R.drawable.a11,
			R.drawable.a12

	},

	{ R.drawable.a13, R.drawable.a14, R.drawable.a15,
			R.drawable.a16, R.drawable.a17, R.drawable.a18,
			R.drawable.a19, R.drawable.a20, R.drawable.a21,
			R.drawable.a22, R.drawable.a23, R.drawable.a24,
			R.drawable.a25

	},
	{
			R.drawable.a26, R.drawable.a27, R.drawable.a28,
			R.drawable.a29, R.drawable.a30, R.drawable.a31,
			R.drawable.a32, R.drawable.a33, R.drawable.a34,
			R.drawable.a35, R.drawable.a36, R.drawable.a37,
			R.drawable.a38

	},
	{
			R.drawable.a39, R.drawable.a40, R.drawable.a41,
			R.drawable.a42, R.drawable.a43, R.drawable.a44,
			R.drawable.a45, R.drawable.a46, R.drawable.a47,
			R.drawable.a48, R.drawable.a49, R.drawable.a50,
			R.drawable.a51

	}

	};
	int[] premi = new int[] { 1, 2, 7, 10, 50, 70, 100, 700, 7000 };
	/**
	 * Payout for each hand type, premio 0 to 9; for example, type 3 pays 10 and type 9 pays 50000.
	 * spremi holds the label for the same index.
	 */
	int[] ipremi = new int[] { 0, 1, 2, 10, 30, 50, 100, 500, 5000, 50000 };
	int[] conteggio = new int[13];
	int[] colore = new int[4];
	/**
	 * Image views for the five card positions; punteggi and semi hold the rank and suit for the
	 * same positions.
	 */
	int[] carte = new int[] { R.id.banco1, R.id.banco2, R.id.banco3,
			R.id.banco4, R.id.banco5 };
	int[] punteggi = new int[carte.length];
	int[] semi = new int[carte.length];

	int[] spremi = new int[] { R.string.ppunto0, R.string.ppunto1,
			R.string.ppunto2, R.string.ppunto3, R.string.ppunto4,
			R.string.ppunto5, R.string.ppunto6, R.string.ppunto7,
			R.string.ppunto8, R.string.ppunto9 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.poker);
		overridePendingTransition(R.anim.flip, R.anim.flip2);

		load();
		if (free){
    		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
							LinearLayout layout1 = (LinearLayout) findViewById(R.id.adlayout);
							layout1.addView(adView);
    
    	}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		psaldo = (TextView) findViewById(R.id.saldo);
		pmontepremi = (TextView) findViewById(R.id.montepremi);

		ppunto = (TextView) findViewById(R.id.punto);
		bnewcard = (Button) findViewById(R.id.newcard);

		// The player is created only when sound is on, and each later use of mp sits behind a
		// sound check.
		if (sound) {
			mp = MediaPlayer.create(getBaseContext(), R.raw.scratch);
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
		// The overlay is created and added only once, so later resumes reuse it and do not stack
		// another view.
		if (scratch == null) {

			main = (FrameLayout) findViewById(R.id.s_poker_banco);
			scratch = new Scratch(questo, px2dp(500), px2dp(150), 10);
			main.addView(scratch);
		}

		// Every resume deals a fresh hand, which also charges its one unit.
		estrazione(null);
		View.OnTouchListener nuovo = new View.OnTouchListener() {

	

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The event is passed to the overlay first, so it handles the stroke itself before
				// the checks below.
				v.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (sound)
						mp.start();
					break;

				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:

					// Five rectangles, each 70 wide and 110 tall, starting at x 20 and stepping 90
					// to the right; the prize is paid only when the check passes for every one of
					// them.
					int top = 15;
					int left = 20;
					boolean sp[] = new boolean[] {

					scratch.percentuale(left, top, 90, 125),
							scratch.percentuale(110, top, 180, 125),
							scratch.percentuale(200, top, 270, 125),
							scratch.percentuale(290, top, 360, 125),
							scratch.percentuale(380, top, 450, 125)

					};

					boolean vero = true;
					for (boolean b : sp) {
						vero = vero && b;
					}
					// notgot limits payment to once per deal: with premio 3, a saldo of 20 becomes
					// 30, and later finger lifts add nothing.
					if (vero && notgot) {
						ppunto.setVisibility(View.VISIBLE);
						bnewcard.setVisibility(View.VISIBLE);
						pmontepremi.setText(ipremi[premio] + " "
								+ getString(R.string.nomevaluta));
						saldo = saldo + ipremi[premio];
						psaldo.setText(sistema(saldo));
						notgot=false;

					}
					if (sound)
						mp.pause();

					break;

				case MotionEvent.ACTION_CANCEL:
					if (sound)
						mp.pause();
					break;

				}

				return true;

			}

		};

		scratch.setOnTouchListener(nuovo);

	}

	public void help(View view) {

		new AlertDialog.Builder(this).setTitle(R.string.settemezzo)
				.setMessage(R.string.howto)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// nothing to do
					}

				}).show();
	}

	/**
	 * Returns a hand type from 0 to 9. A prize comes only when the second roll exceeds 75; with
	 * fortuna 100 that is 24 chances in 100, and more with more luck. For example, a seme of 500
	 * gives 3.
	 */
	public int calcolamontepremi() {
		double b = dado();
		int ips = 1000;

		int premio = 0;
		
		// b is at most 1, so seme stays between 0 and 1000. The ladder below keeps the last
		// threshold seme passes; for example, 900 passes 850 but not 910, which gives 6.
		int seme = (int) (b * ips);
		// premio non sempre uguale al seme
		int premionoterminal = (int) (dado() * 100.d);
		if (premionoterminal > 75) {
			if (seme > 0)
				premio = 1;
			if (seme > 220)
				premio = 2;
			if (seme > 440)
				premio = 3;
			if (seme > 610)
				premio = 4;
			if (seme > 770)
				premio = 5;
			if (seme > 850)
				premio = 6;
			if (seme > 910)
				premio = 7;
			if (seme > 960)
				premio = 8;
			// Reaching 999 needs b of at least 0.999. A higher fortuna hits the cap of 1 more
			// often, which makes type 9 more likely.
			if (seme >= 999)
				premio = 9;

		}

		return premio;
	}

	/**
	 * Resets the round view, draws the hand type, builds the cards and charges one unit; it always
	 * returns 1, which test() adds up.
	 */
	public int estrazione(View view) {
		notgot=true;
		pmontepremi.setText("0" + " " + getString(R.string.nomevaluta));
		ppunto.setVisibility(View.INVISIBLE);
		bnewcard.setVisibility(View.INVISIBLE);
		Button newcard = (Button) findViewById(R.id.newcard);
		newcard.setText(R.string.newcard);
		scratch.restoregray();
		premio = calcolamontepremi();
		genera(premio);

		ppunto.setText("" + getString(spremi[premio]));
		saldo = saldo - 1;
		psaldo.setText(sistema(saldo));
		
		for (int c = 0; c < carte.length; c++) {
			ImageView campo = (ImageView) findViewById(carte[c]);
			campo.setImageResource(figure[semi[c]][punteggi[c]]);

		}

		return (1);

	}

	/**
	 * Builds a hand of exactly type punto in punteggi (ranks 0-12) and semi (suits 0-3), then
	 * shuffles the positions.
	 */
	public void genera(int punto) {
		for (int i = 0; i < carte.length; i++)
			punteggi[i] = -1;

		int pos = (int) (Math.random() * 5);
		int srank = (int) (Math.random() * 9);
		int ssuit = (int) (Math.random() * 4);

		int rank = (int) (Math.random() * 13);

		// The base ranks come from the separate bands 0-2, 3-4, 5-7, 8-9 and 10-12, so all five
		// differ. They also never form five in a row, because that would need both 3 and 4 from
		// the second band.
		punteggi[0] = (int) (Math.random() * 3);
		punteggi[1] = (int) (Math.random() * 2) + 3;
		punteggi[2] = (int) (Math.random() * 3) + 5;
		punteggi[3] = (int) (Math.random() * 2) + 8;
		punteggi[4] = (int) (Math.random() * 3) + 10;
		for (int i = 0; i < carte.length; i++){
				// Card i gets suit i, i+1 or i+2 mod 4; for example, card 3 gets 3, 0 or 1. No
				// single suit lies in all five of these ranges, so the base hand is never a flush.
				semi[i] = (int) (Math.random() * 2.99 + i) % 4;
		}
		
		switch (punto) {
		case 0:

			break;
		case 1:// coppia
			

			// Copies the rank of the card two places ahead; for example, pos 4 copies card 1. The
			// suit is bumped when it matches, so the pair is never the same card twice.
			punteggi[pos] = punteggi[(pos + 2) % 5];
			if (semi[pos] == semi[(pos + 2) % 5])
				semi[pos] = (semi[pos] + 1) % 4;

			break;
		case 2:// due paia
			punteggi[pos ] = punteggi[(pos+2)%5];

			if (semi[pos] == semi[(pos + 2) % 5])
				semi[pos] = (semi[pos] + 1) % 4;

			// The second pair uses positions pos+3 and pos+4, which do not overlap the first pair,
			// and it copies a different base rank, so the two pairs never share a rank.
			punteggi[(pos+3)%5] = punteggi[(pos+4)%5];
			if (semi[(pos + 3) % 5] == semi[(pos + 4) % 5])
				semi[(pos + 3) % 5] = (semi[(pos + 3) % 5] + 1) % 4;
			

			break;
		case 3:// tris
			
				// Assigned right to left, so cards pos and pos+2 both take the rank of card pos+3.
				// The three suits pos, pos+1 and pos+2 mod 4 are all different; for example, pos 4
				// gives 0, 1 and 2.
				punteggi[pos ] = punteggi[(pos+2)%5]=punteggi[(pos+3)%5];
				semi[pos] = pos %4;
				semi[(pos + 2) % 5] = (pos+1) %4;
				semi[(pos + 3) % 5] = (pos+2) %4;
				
			
			break;
		case 4:// scala
			// srank runs from 0 to 8, so the top card is at most 12. The suits keep their base
			// values, which are never all equal, so this hand is never a straight flush.
			punteggi[0] = srank;
			punteggi[1] = srank + 1;
			punteggi[2] = srank + 2;
			punteggi[3] = srank + 3;
			punteggi[4] = srank + 4;
			break;
		case 5:

			// Positions pos through pos+4 mod 5 cover all five cards, and the distinct base ranks,
			// which never form a run, are kept.
			semi[pos] = ssuit;
			semi[(pos + 1) % 5] = ssuit;
			semi[(pos + 2) % 5] = ssuit;
			semi[(pos + 3) % 5] = ssuit;
			semi[(pos + 4) % 5] = ssuit;
			break;
		case 6:
			punteggi[3] = punteggi[0] = rank;

			// The offset of 1 to 10 before mod 13 guarantees the second rank differs from the first.
			punteggi[4] = punteggi[2] = punteggi[1] = (int) ((rank + 1 + Math.random() * 10) % 13);
			
			// The pair (cards 0 and 3) and the trio (cards 1, 2 and 4) each get distinct suits
			// within their group.
			semi[0] = ssuit;
			semi[3] = (ssuit + 1) % 4;
			semi[1] = (ssuit + 1) % 4;
			semi[2] = (ssuit + 2) % 4;
			semi[4] = (ssuit + 3) % 4;
			break;

		case 7:

			// Four cards share the rank, with suits ssuit through ssuit+3. Card 4 then takes
			// another rank, so sharing card 3's suit still makes it a different card.
			punteggi[4] = punteggi[3] = punteggi[2] = punteggi[1] = punteggi[0] = rank;
			punteggi[4] = (int) ((rank + 1 + Math.random() * 10) % 13);

			semi[0] = ssuit;
			semi[1] = (ssuit + 1) % 4;
			semi[2] = (ssuit + 2) % 4;
			semi[3] = (ssuit + 3) % 4;
			semi[4] = (ssuit + 3) % 4;

			break;
		case 8: /* scala colore */
			// Capped at 7 so the run ends at 11 at most and never becomes the 8-12 run of type 9;
			// for example, srank 8 gives 7 to 11.
			srank=Math.min(srank, 7);
			punteggi[0] = srank;
			punteggi[1] = srank + 1;
			punteggi[2] = srank + 2;
			punteggi[3] = srank + 3;
			punteggi[4] = srank + 4;
			semi[4] = semi[3] = semi[2] = semi[1] = semi[0] = ssuit;

			break;
		case 9:/* scala reale */
			punteggi[0] = 8;
			punteggi[1] = 9;
			punteggi[2] = 10;
			punteggi[3] = 11;
			punteggi[4] = 12;
			semi[4] = semi[3] = semi[2] = semi[1] = semi[0] = ssuit;

			break;
		default:
			break;
		}

		// mescolo
		for (int mix=0;mix<5;mix++){
			// Five random swaps of whole cards, each keeping a rank with its suit; a swap where a
			// equals b changes nothing.
			int a=(int) (Math.random()*5);
			int b=(int) (Math.random()*5);
			int ts=punteggi[a];
			int ss=semi[a];
			punteggi[a]=punteggi[b];
			semi[a]=semi[b];
			punteggi[b]=ts;
			semi[b]=ss;
		}

	}

	/**
	 * Builds a cancelable dialog from the popup layout, whose button closes this game screen.
	 */
	public void showpopup(Context c) {

		final Dialog dialog = new Dialog(c);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		Button b = (Button) dialog.findViewById(R.id.Button01);
		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		dialog.show();
	}

	/**
	 * Deals 100 hands in a row. Each returns 1, so the toast shows 100, and saldo falls by 100
	 * because no prize is paid without touches.
	 */
	public void test() {
		int s = 0;
		for (int i = 0; i <  100; i++) {
			s += estrazione(null);
		}
		msg(s+"");
	}
}
