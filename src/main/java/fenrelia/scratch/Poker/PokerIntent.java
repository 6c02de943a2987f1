/*
 * Deals and shows the five cards of a poker scratch ticket and reveals the result once every card
 * has been scratched. estrazione runs per ticket: after the base class decides vinto and
 * premiovinto, genera fills punteggi and semi with a losing hand, or with the winning hand of
 * index premiovinto, and the matching card images are set. A touch listener on the scratch layer
 * calls check on each finger lift. check shows the hand name and pays the prize only when all five
 * cards count as scratched.
 */
package fenrelia.scratch.Poker;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.scratch.GameActivity;
import fenrelia.scratchdemo.R;

public class PokerIntent extends GameActivity {
	double banco = 0;
	ImageView campo;
	TextView ppunto;
	/**
	 * Card images indexed as figure[suit][rank]: four rows of thirteen, so a suit 0..3 and a rank
	 * 0..12 pick one image.
	 */
	int figure[][] = { { R.drawable.a0, R.drawable.a1, R.drawable.a2,
			R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
			R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
			R.drawable.a11, R.drawable.a12 },
			{ R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16,
					R.drawable.a17, R.drawable.a18, R.drawable.a19,
					R.drawable.a20, R.drawable.a21, R.drawable.a22,
					R.drawable.a23, R.drawable.a24, R.drawable.a25 },
			{ R.drawable.a26, R.drawable.a27, R.drawable.a28, R.drawable.a29,
					R.drawable.a30, R.drawable.a31, R.drawable.a32,
					R.drawable.a33, R.drawable.a34, R.drawable.a35,
					R.drawable.a36, R.drawable.a37, R.drawable.a38 },
			{ R.drawable.a39, R.drawable.a40, R.drawable.a41, R.drawable.a42,
					R.drawable.a43, R.drawable.a44, R.drawable.a45,
					R.drawable.a46, R.drawable.a47, R.drawable.a48,
					R.drawable.a49, R.drawable.a50, R.drawable.a51 }, };
	int conteggio[] = new int[13];
	int colore[] = new int[4];
	int carte[] = { R.id.banco1, R.id.banco2, R.id.banco3, R.id.banco4,
			R.id.banco5 };
	/**
	 * Rank 0..12 of each of the five slots, filled by genera and read by estrazione; semi holds
	 * the matching suit 0..3.
	 */
	int punteggi[] = new int[carte.length];
	int semi[] = new int[carte.length];
	/**
	 * Hand names in prize order, pair at index 0 up to royal at 8; prizesImages and the cases in
	 * genera use the same order.
	 */
	int spremi[] = { R.string.coppia, R.string.doppiacoppia, R.string.tris,
			R.string.scala, R.string.colore, R.string.full,
			R.string.pokerhand, R.string.scalacolore, R.string.scalareale };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentview = R.layout.ticket_poker;
		super.onCreate(savedInstanceState);
		prizes = getResources().getIntArray(R.array.prizepoker);
		prizesImages = new int[] { R.drawable.p_coppia, R.drawable.p_dcoppia,
				R.drawable.p_tris, R.drawable.p_scala, R.drawable.p_colore,
				R.drawable.p_full, R.drawable.p_poker, R.drawable.p_scolore,
				R.drawable.p_sreale };
		costo=1;
		gamename = R.string.poker;
		gamerules = R.string.pokerrules;
		ppunto = (TextView) findViewById(R.id.punto);
		scratch = new PokerScratch(this);
		View.OnTouchListener nuovo = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event is first passed to the scratch view's own handler, so scratching still
				// draws; check then runs on the lift.
				v.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					check();
				}
				return true;
			}
		};
		scratch.setOnTouchListener(nuovo);
	}

	/**
	 * this is called when the activity has to issue a new ticket
	 */
	@Override
	public int estrazione(View v) {
		super.estrazione(v);
		ppunto.setVisibility(View.INVISIBLE);
		// genera needs vinto and premiovinto already set by the base class draw.
		genera(premiovinto);
		ppunto.setText("" + getString(R.string.nohands));
		if (vinto) {
			ppunto.setText(spremi[premiovinto]);
		}
		for (int c = 0; c < carte.length; c++) {
			campo = (ImageView) findViewById(carte[c]);
			campo.setImageResource(figure[semi[c]][punteggi[c]]);
		}
		return 1;
	}

	/**
	 * generates random cards; when the ticket wins, they are arranged to
	 * form the winning hand
	 * 
	 * @param punto index of the winning hand
	 */
	public void genera(int punto) {
		int i;
		for (i = 0; i < carte.length; i++) {
			punteggi[i] = -1;
		}
		// starting cheating code
		int pos = (int) (Math.random() * 5);
		int srank = (int) (Math.random() * 9);
		int ssuit = (int) (Math.random() * 4);
		int rank = (int) (Math.random() * 13);
		// disjoint ranges keep the five ranks distinct
		punteggi[0] = (int) (Math.random() * 3);
		punteggi[1] = (int) (Math.random() * 2 + 3);
		punteggi[2] = (int) (Math.random() * 3 + 5);
		punteggi[3] = (int) (Math.random() * 2 + 8);
		punteggi[4] = (int) (Math.random() * 3 + 10);
		for (i = 0; i < carte.length; i++) {
			// Slot i gets a suit in i..i+2 mod 4, so slots 0 to 3 each exclude a different suit
			// and a chance flush cannot occur.
			semi[i] = (int) ((Math.random() * 2.99 + i) % 4);
		}
		if (vinto) {
			switch (punto) {
			case 0: // coppia
				// Slots pos and pos+2 mod 5 always differ; changing a matching suit stops the pair
				// from being two identical cards.
				punteggi[pos] = punteggi[(pos + 2) % 5];
				if (semi[pos] == semi[(pos + 2) % 5])
					semi[pos] = (semi[pos] + 1) % 4;
				break;
			case 1: // doppiacoppia
				punteggi[pos] = punteggi[(pos + 2) % 5];
				if (semi[pos] == semi[(pos + 2) % 5])
					semi[pos] = (semi[pos] + 1) % 4;

				// Slots pos, pos+2, pos+3 and pos+4 mod 5 are always four different slots, so the two
				// pairs never overlap.
				punteggi[(pos + 3) % 5] = punteggi[(pos + 4) % 5];
				if (semi[(pos + 3) % 5] == semi[(pos + 4) % 5])
					semi[(pos + 3) % 5] = (semi[(pos + 3) % 5] + 1) % 4;
				break;
			case 2: // tris
				punteggi[pos] = punteggi[(pos + 2) % 5] = punteggi[(pos + 3) % 5];
				// The three slots get three different suits, so no card is repeated.
				semi[pos] = (pos) % 4;
				semi[(pos + 2) % 5] = (pos + 1) % 4;
				semi[(pos + 3) % 5] = (pos + 2) % 4;
				break;
			case 3: // scala
				// Suits stay random, and as shown above they never all match, so this remains a
				// plain straight.
				punteggi[0] = srank;
				punteggi[1] = srank + 1;
				punteggi[2] = srank + 2;
				punteggi[3] = srank + 3;
				punteggi[4] = srank + 4;
				break;
			case 4: // colore
				// Ranks stay in their disjoint ranges, which never form a straight, so this
				// remains a plain flush.
				semi[pos] = ssuit;
				semi[(pos + 1) % 5] = ssuit;
				semi[(pos + 2) % 5] = ssuit;
				semi[(pos + 3) % 5] = ssuit;
				semi[(pos + 4) % 5] = ssuit;
				break;
			case 5: // full
				punteggi[3] = punteggi[0] = rank;
				// Adding 1..10 to rank mod 13 never gives rank back; for example, rank = 12 gives 0..9.
				punteggi[2] = punteggi[1] = punteggi[4] = (int) ((rank + 1 + Math
						.random() * 10) % 13);
				semi[0] = ssuit;
				// Within the three of a kind and within the pair every suit differs.
				semi[3] = semi[1] = (ssuit + 1) % 4;
				semi[2] = (ssuit + 2) % 4;
				semi[4] = (ssuit + 3) % 4;
				break;
			case 6: // poker
				punteggi[3] = punteggi[2] = punteggi[1] = punteggi[0] = rank;
				punteggi[4] = (int) ((rank + 1 + Math.random() * 10) % 13);
				semi[0] = ssuit;
				semi[1] = (ssuit + 1) % 4;
				semi[2] = (ssuit + 2) % 4;
				semi[3] = (ssuit + 3) % 4;
				// Slot 4 shares a suit with slot 3 but has a different rank, so it is a different
				// card.
				semi[4] = (ssuit + 3) % 4;
				break;
			case 7:// scala colore
				// With srank 8 the hand would be 8..12, the royal; capping at 7 gives at most
				// 7..11.
				srank = Math.min(srank, 7);
				punteggi[0] = srank;
				punteggi[1] = srank + 1;
				punteggi[2] = srank + 2;
				punteggi[3] = srank + 3;
				punteggi[4] = srank + 4;
				semi[4] = semi[3] = semi[2] = semi[1] = semi[0] = ssuit;
				break;
			case 8:// reale
				punteggi[0] = 8;
				punteggi[1] = 9;
				punteggi[2] = 10;
				punteggi[3] = 11;
				punteggi[4] = 12;
				semi[4] = semi[3] = semi[2] = semi[1] = semi[0] = ssuit;
				break;
			}
		}
		// mixes the cards
		for (i = 0; i < 5; i++) {
			// Five random swaps move rank and suit together; when a equals b the swap changes
			// nothing.
			int a = (int) (Math.random() * 5);
			int b = (int) (Math.random() * 5);
			int ptemp = punteggi[a];
			int stemp = semi[a];
			punteggi[a] = punteggi[b];
			semi[a] = semi[b];
			punteggi[b] = ptemp;
			semi[b] = stemp;
		}
	}

	public void check() {
		boolean[] sp = new boolean[carte.length];
		Rect r_card = new Rect();
		for (int i = 0; i < carte.length; i++) {
			campo = (ImageView) findViewById(carte[i]);
			campo.getGlobalVisibleRect(r_card);
			// percentuale reports, for each card's screen rectangle, whether it counts as
			// scratched.
			sp[i] = scratch.percentuale(r_card);
		}
		boolean sp1 = (sp[0] & sp[1] & sp[2] & sp[3] & sp[4]);
		// Clearing notgot afterwards means the reveal and riscuotivincita happen only once for the
		// ticket.
		if (notgot & sp1) {
			ppunto.setVisibility(View.VISIBLE);
			newcard.setVisibility(View.VISIBLE);
			if (vinto) {
				riscuotivincita();
			}
			notgot = false;
		}
	}
}
