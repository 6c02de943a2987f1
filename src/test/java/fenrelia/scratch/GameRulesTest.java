/*
 * Each test builds a fresh HalloweenIntent after Tickets.host and checks one rule of GameActivity
 * on it. The rules are the win draw, the skew of the prize index, the cover's mapping of window
 * rects, the top-prize medal, the back key and the rules dialog.
 */
package fenrelia.scratch;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;

import fenrelia.scratch.Halloween.HalloweenIntent;
import fenrelia.scratchdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every game rests on: the draw, the cover's check, the medal, back and rules. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private HalloweenIntent game;

	@Before
	public void setUp() {
		Tickets.host();
		game = Robolectric.buildActivity(HalloweenIntent.class).setup().get();
	}

	@Test
	public void winChanceComesFromProbvinc() {
		// nextInt(100) returns 0 to 99 and wins when below the chance, so 0 never wins and 100
		// always does, across 200 clicks each.
		Tickets.winChance(0);
		for (int i = 0; i < 200; i++) {
			game.newcard.performClick();
			assertFalse(game.vinto);
		}
		Tickets.winChance(100);
		for (int i = 0; i < 200; i++) {
			game.newcard.performClick();
			assertTrue(game.vinto);
		}
	}

	@Test
	public void prizeIndexIsInRangeAndMostlySmall() {
		// A fixed seed keeps the 1000 draws, and so the counts below, repeatable.
		game.generator = new Random(1);
		int n = game.prizes.length;
		int[] count = new int[n];
		for (int i = 0; i < 1000; i++) {
			game.newcard.performClick();
			assertTrue(game.premiovinto >= 0 && game.premiovinto < n);
			count[game.premiovinto]++;
		}
		int low = 0;
		for (int i = 0; i < n; i++) {
			assertTrue("index " + i + " never drawn", count[i] > 0);
			low += i < n / 2 ? count[i] : 0;
		}
		// More than two thirds of the draws must fall in the lower half of the indices; with an
		// exponent of 2, u^2 is below one half whenever u is under about 0.71.
		assertTrue(low > 2 * (1000 - low));
		assertTrue(count[0] > 3 * count[n - 1]);
	}

	@Test
	public void coverChecksAWindowRectMadeLocal() {
		Scratch cover = game.scratch;
		Rect own = Tickets.rect(cover);
		assertTrue(own.left > 0 && own.top > 0);
		// recalc turns a window rect into the cover's own coordinates, so the cover's own rect
		// maps to its full size from 0,0.
		assertEquals(new Rect(0, 0, cover.getWidth(), cover.getHeight()), cover.recalc(own));

		Rect card = Tickets.rect(game.findViewById(R.id.banco1));
		// The top two fifths of the card alone do not count as scratched.
		Tickets.scratch(cover, new Rect(card.left, card.top, card.right, card.top + card.height() * 2 / 5));
		assertFalse(cover.percentuale(card));
		Tickets.scratch(cover, card);
		assertTrue(cover.percentuale(card));
		// a spot smaller than the cover's offset in the window is read where it was scratched
		Rect spot = Tickets.rect(game.findViewById(R.id.banco3));
		// Shrinks the spot to about 12 by 12 pixels round its centre.
		spot.inset((spot.width() - 12) / 2, (spot.height() - 12) / 2);
		Tickets.scratch(cover, spot);
		assertTrue(cover.percentuale(spot));
	}

	@Test
	public void onlyTheTopPrizeEarnsTheMedal() {
		// The second highest prize must leave the key unset.
		game.premiovinto = game.prizes.length - 2;
		game.riscuotivincita();
		assertEquals(0, medal());
		game.premiovinto = game.prizes.length - 1;
		game.riscuotivincita();
		assertEquals(1, medal());
	}

	@Test
	public void backReturnsToTheMainScreen() {
		game.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void rulesButtonShowsTheGamesRules() {
		game.findViewById(R.id.rules).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.halloween), shadowOf(rules).getTitle().toString());
		assertEquals(game.getString(R.string.halloweenrules), shadowOf(rules).getMessage().toString());
	}

	/** The flag the games overlay reads to show the game's medal. */
	private int medal() {
		return game.getSharedPreferences(GameStatus.PREFS_NAME, Context.MODE_PRIVATE).getInt("MAXhalloween", 0);
	}
}
