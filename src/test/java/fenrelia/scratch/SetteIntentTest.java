/*
 * Checks one Sette e mezzo ticket at a 100% win chance. Setup deals a winning ticket and charges
 * one coin from a zero balance. The prize is paid once, when every area has been scratched, and
 * this also shows the new-card button. Pressing the button slides the ticket out and deals the
 * next one after a second of looper time, which charges another coin.
 */
package fenrelia.scratch;

import android.view.View;
import android.widget.TextView;

import fenrelia.MyApplication;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratchdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetteIntentTest {
	@Before
	public void setUp() {
		Tickets.host();
	}

	@Test
	public void winningTicketPaysOnceWhenAllIsScratched() {
		// 100 makes every draw a win.
		Tickets.winChance(100);
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		assertTrue(game.vinto);
		// The first ticket already cost one coin, so the balance is -1.
		assertEquals(-1, MyApplication.getGameStatus().saldototale);
		// An area that has not been scratched does not count as uncovered.
		assertFalse(game.scratch.percentuale(rect(game, R.id.banco1)));

		Tickets.scratch(game.scratch, game.findViewById(R.id.banco1), game.findViewById(R.id.banco2),
				game.findViewById(R.id.carta1), game.findViewById(R.id.carta2));
		// Four of the six areas are scratched, so the new-card button stays hidden.
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		Tickets.scratch(game.scratch, game.findViewById(R.id.carta3), game.findViewById(R.id.montepremi));

		// The prize is read back from the game's prize table at the index it drew.
		int prize = game.prizes[game.premiovinto];
		assertEquals(View.VISIBLE, game.newcard.getVisibility());
		assertEquals(-1 + prize, MyApplication.getGameStatus().saldototale);
		assertTrue(((TextView) game.findViewById(R.id.pcarte)).getText().length() > 0);
		Tickets.scratch(game.scratch, game.findViewById(R.id.carta3));
		// Scratching a finished ticket again pays nothing.
		assertEquals(-1 + prize, MyApplication.getGameStatus().saldototale);

		// The finished ticket slides out, and the next is dealt when it is off screen.
		game.newcard.performClick();
		assertEquals(View.VISIBLE, game.newcard.getVisibility());
		// Right after the click the ticket is still sliding: the button stays and no new coin is
		// charged.
		assertEquals(-1 + prize, MyApplication.getGameStatus().saldototale);
		// One second of looper time lets the animation end, and the next ticket costs one more
		// coin.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		assertEquals(-2 + prize, MyApplication.getGameStatus().saldototale);
	}

	private static android.graphics.Rect rect(SetteIntent game, int id) {
		android.graphics.Rect r = new android.graphics.Rect();
		// The area in window coordinates.
		game.findViewById(id).getGlobalVisibleRect(r);
		return r;
	}
}
