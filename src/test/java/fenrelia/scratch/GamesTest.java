/*
 * Plays one ticket of each game through Robolectric. deal sets the win chance to 0 or 100 and
 * launches the game. Each test checks that the dealt layout matches the draw, then scratches cells
 * with Tickets.scratch and checks that newcard stays hidden until the deciding cell.
 * paysOnceAndDealsNext then checks the payout and the next ticket. The helpers read what the
 * screen shows through shadows: the resource a drawable came from, the animations started and the
 * latest toast.
 */
package fenrelia.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.MyApplication;
import fenrelia.scratch.Christmas.ChristmasIntent;
import fenrelia.scratch.Crystal.CrystalIntent;
import fenrelia.scratch.Dice.DiceIntent;
import fenrelia.scratch.Halloween.HalloweenIntent;
import fenrelia.scratch.Poker.PokerIntent;
import fenrelia.scratch.Roulette.RouletteIntent;
import fenrelia.scratch.SlotMachines.SlotIntent;
import fenrelia.scratch.Sudoku.SudokuIntent;
import fenrelia.scratchdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One ticket of each game, from the launch to the next ticket. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	@Before
	public void setUp() {
		Tickets.host();
	}

	@Test
	public void slotShinesTheWinningLine() {
		SlotIntent game = deal(SlotIntent.class, 100);
		int[] cells = { R.id.tl, R.id.tc, R.id.tr, R.id.cl, R.id.cc, R.id.cr, R.id.bl, R.id.bc, R.id.br };
		// Bit i is set when cell i shows the picture slot<premiovinto+1>, with cells counted row
		// by row from top left.
		int line = 0;
		for (int i = 0; i < 9; i++)
			if (entry(v(game, cells[i])).equals("slot" + (game.premiovinto + 1)))
				line |= 1 << i;
		// 7, 56 and 448 are the three rows (bits 0-2, 3-5, 6-8); 273 = 1+16+256 is the diagonal
		// from top left and 84 = 4+16+64 the one from top right.
		assertTrue(Set.of(7, 56, 448, 273, 84).contains(line)); // a row or a diagonal
		// The lowest set bit is the line's first cell: for 84 it is bit 2, the top right cell.
		View first = v(game, cells[Integer.numberOfTrailingZeros(line)]);
		assertFalse(scratched(game, first));

		for (int i = 0; i < 9; i++)
			if ((line & 1 << i) != 0)
				Tickets.scratch(game.scratch, v(game, cells[i]));
		// Each cell must shine exactly when it lies on the line.
		for (int i = 0; i < 9; i++)
			assertEquals((line & 1 << i) != 0, shone(v(game, cells[i])));
		// A player that has already played to the end passes too.
		assertTrue(Set.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(shadowOf(game.winsound).getState()));
		paysOnceAndDealsNext(game, prize(game), first);
	}

	@Test
	public void rouletteWinsWhereADieShowsTheDrawnNumber() {
		RouletteIntent game = deal(RouletteIntent.class, 100);
		TextView ball = v(game, R.id.rnumber);
		View winner = null;
		// Exactly one die may show the ball's number; a second match fails on assertNull.
		for (int id : game.posizioni)
			if (text(v(game, id), R.id.number).equals(ball.getText().toString())) {
				assertNull(winner);
				winner = v(game, id);
			}
		assertEquals(coins(game, prize(game)), text(winner, R.id.prize));
		assertFalse(scratched(game, ball));

		// The winning die alone does not end the ticket; the ball must be scratched too.
		Tickets.scratch(game.scratch, winner);
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		Tickets.scratch(game.scratch, ball);
		assertTrue(shone(winner));
		paysOnceAndDealsNext(game, prize(game), ball);
	}

	@Test
	public void diceLoseBelowTheDealer() {
		DiceIntent game = deal(DiceIntent.class, 0);
		View[] dice = new View[5];
		for (int i = 0; i < 5; i++) {
			dice[i] = v(game, game.posizioni[i]);
			// The first box is the dealer's, and every other pair of dice adds up lower.
			assertTrue(i == 0 || sum(dice[i]) < sum(dice[0]));
			assertFalse(scratched(game, dice[i]));
		}

		// Four dice leave the ticket open; the fifth closes it.
		Tickets.scratch(game.scratch, dice[0], dice[1], dice[2], dice[3]);
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		Tickets.scratch(game.scratch, dice[4]);
		paysOnceAndDealsNext(game, 0, dice[0]);
	}

	@Test
	public void pokerNamesTheHandAndPaysIt() {
		PokerIntent game = deal(PokerIntent.class, 100);
		int[] hands = { R.string.coppia, R.string.doppiacoppia, R.string.tris, R.string.scala, R.string.colore,
				R.string.full, R.string.pokerhand, R.string.scalacolore, R.string.scalareale };
		View[] cards = { v(game, R.id.banco1), v(game, R.id.banco2),
				v(game, R.id.banco3), v(game, R.id.banco4), v(game, R.id.banco5) };
		TextView punto = v(game, R.id.punto);
		assertFalse(scratched(game, cards[0]));

		Tickets.scratch(game.scratch, cards[0], cards[1], cards[2], cards[3]);
		assertEquals(View.INVISIBLE, punto.getVisibility());
		Tickets.scratch(game.scratch, cards[4]);
		assertEquals(View.VISIBLE, punto.getVisibility());
		// The hand's name is looked up by the prize index, in the order of hands.
		assertEquals(game.getString(hands[game.premiovinto]), punto.getText().toString());
		// The toast view is the TextView riscuotivincita built, with the prize's picture as its
		// left drawable.
		TextView won = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(game.getString(R.string.youwin, coins(game, prize(game))), won.getText().toString());
		assertEquals(game.prizesImages[game.premiovinto],
				shadowOf(won.getCompoundDrawables()[0]).getCreatedFromResId());
		paysOnceAndDealsNext(game, prize(game), cards[0]);
	}

	@Test
	public void halloweenLosesWithThreeDifferentFigures() {
		HalloweenIntent game = deal(HalloweenIntent.class, 0);
		View[] figures = { v(game, R.id.banco1), v(game, R.id.banco2),
				v(game, R.id.banco3) };
		// Set.of throws on a repeated element, so two equal figures fail here before the size is
		// compared.
		assertEquals(3, Set.of(entry(figures[0]), entry(figures[1]), entry(figures[2])).size());
		assertFalse(scratched(game, figures[0]));

		Tickets.scratch(game.scratch, figures[0], figures[1]);
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		Tickets.scratch(game.scratch, figures[2]);
		paysOnceAndDealsNext(game, 0, figures[0]);
	}

	@Test
	public void christmasPaysThePresentThatMatchesYours() {
		ChristmasIntent game = deal(ChristmasIntent.class, 100);
		View mine = null, winner = null;
		// Each of your presents is compared with each board present; only one pair may match.
		for (int yours : game.idyourpresents)
			for (int id : game.idpresents)
				if (entry(v(game, yours)).equals(entry(v(game, id).findViewById(R.id.present)))) {
					assertNull(winner);
					mine = v(game, yours);
					winner = v(game, id);
				}
		assertEquals(coins(game, prize(game)), text(winner, R.id.prize));
		assertFalse(scratched(game, winner));

		Tickets.scratch(game.scratch, mine);
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		Tickets.scratch(game.scratch, winner);
		assertTrue(shone(winner.findViewById(R.id.present)));
		paysOnceAndDealsNext(game, prize(game), mine);
	}

	@Test
	public void sudokuPaysTheFullCardAndMarksTheOthers() {
		// the smallest prize every time
		MyApplication.getContext().getSharedPreferences(GameStatus.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putFloat("sfortuna", 1000).commit();
		// The index is n·u^(1000/devianza): with devianza 1 and u = 0.99 that is about 0.00004·n,
		// which truncates to 0.
		SudokuIntent game = deal(SudokuIntent.class, 100);
		assertEquals(0, game.premiovinto);
		int[] cells = { R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7,
				R.id.cell8, R.id.cell9 };
		View winner = null;
		for (int id : game.posizioni) {
			Set<String> symbols = new HashSet<>();
			for (int cell : cells)
				symbols.add(entry(v(game, id).findViewById(cell)));
			// The winning card is the one whose nine cells show nine different symbols.
			if (symbols.size() == 9) {
				assertNull(winner);
				winner = v(game, id);
			}
		}
		assertEquals(coins(game, prize(game)), text(winner, R.id.prize));
		assertFalse(scratched(game, winner));

		for (int id : game.posizioni)
			Tickets.scratch(game.scratch, v(game, id));
		for (int id : game.posizioni) {
			int red = 0;
			for (int cell : cells)
				red += ((ColorDrawable) v(game, id).findViewById(cell).getBackground()).getColor() == Color.RED ? 1 : 0;
			// Once scratched, each losing card marks two cells red and the winner none.
			assertEquals(v(game, id) == winner ? 0 : 2, red);
		}
		paysOnceAndDealsNext(game, prize(game), winner);
	}

	@Test
	public void crystalHidesItsNumbersUntilScratched() {
		// Launched without deal, so no win chance is set here.
		CrystalIntent game = Robolectric.buildActivity(CrystalIntent.class).setup().get();
		assertEquals(-game.costo, balance());
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		int[] numbers = { R.id.piccone1, R.id.piccone2, R.id.piccone3, R.id.piccone4, R.id.cristallo1,
				R.id.cristallo2, R.id.cristallo3, R.id.cristallo4, R.id.cristallo5, R.id.cristallo6,
				R.id.cristallo7, R.id.cristallo8, R.id.cristallo9, R.id.cristallo10 };
		for (int id : numbers)
			assertTrue(covered(game, v(game, id)));
		// Scratching the cover's whole own rect ends the ticket and bares the last crystal.
		Tickets.scratch(game.scratch, game.scratch);
		assertEquals(View.VISIBLE, game.newcard.getVisibility());
		assertFalse(covered(game, v(game, R.id.cristallo10)));
	}

	/** Launches a game with the given win chance: its first ticket is dealt and charged. */
	private static <T extends GameActivity> T deal(Class<T> type, int winChance) {
		Tickets.winChance(winChance);
		T game = Robolectric.buildActivity(type).setup().get();
		assertEquals(winChance == 100, game.vinto);
		// Only the first ticket has been charged, so a balance of exactly -costo means it started
		// at zero.
		assertEquals(-game.costo, balance());
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		return game;
	}

	/** The ticket is over: newcard shows, the prize is paid once, and newcard deals a covered one. */
	private static void paysOnceAndDealsNext(GameActivity game, int prize, View again) {
		assertEquals(View.VISIBLE, game.newcard.getVisibility());
		assertEquals(prize - game.costo, balance());
		// Scratching a finished ticket again must not pay a second time.
		Tickets.scratch(game.scratch, again);
		assertEquals(prize - game.costo, balance());

		GameStatus status = MyApplication.getGameStatus();
		int played = status.partite, sinceSave = status.partite_fromLastSave;
		// newcard runs estrazione: one more charge, and one more game in both counters.
		game.newcard.performClick();
		assertEquals(View.INVISIBLE, game.newcard.getVisibility());
		assertEquals(prize - 2 * game.costo, balance());
		assertEquals(played + 1, status.partite);
		assertEquals(sinceSave + 1, status.partite_fromLastSave);
		// showSaldo writes a label and a space before the sistema text, so only the end is
		// compared.
		assertTrue(text(v(game, R.id.bar), R.id.saldo).endsWith(coins(game, balance())));
		// restoregray has laid the cover back over the cell.
		assertFalse(scratched(game, again));
	}

	private static <T extends View> T v(GameActivity game, int id) {
		return game.findViewById(id);
	}

	private static int prize(GameActivity game) {
		return game.prizes[game.premiovinto];
	}

	private static int balance() {
		return MyApplication.getGameStatus().saldototale;
	}

	private static boolean scratched(GameActivity game, View view) {
		return game.scratch.percentuale(Tickets.rect(view));
	}

	/** Every pixel of the view lies under the opaque cover. */
	private static boolean covered(GameActivity game, View view) {
		// Draws the cover into a bitmap and checks for alpha 255 on each pixel of the view's rect
		// in cover coordinates.
		Bitmap cover = Bitmap.createBitmap(game.scratch.getWidth(), game.scratch.getHeight(), Bitmap.Config.ARGB_8888);
		game.scratch.draw(new Canvas(cover));
		Rect r = game.scratch.recalc(Tickets.rect(view));
		for (int x = r.left; x < r.right; x++)
			for (int y = r.top; y < r.bottom; y++)
				if (Color.alpha(cover.getPixel(x, y)) != 255)
					return false;
		return true;
	}

	private static boolean shone(View view) {
		// Any animation started on the view counts as shining.
		return !shadowOf(view).getAnimations().isEmpty();
	}

	/** The resource name of the picture an ImageView shows. */
	private static String entry(View image) {
		// Needs an ImageView whose drawable was made from a resource.
		return image.getResources().getResourceEntryName(
				shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
	}

	/** The two dice of a die box, added up from their faces (drawables dice1..dice6). */
	private static int sum(View box) {
		// substring(4) cuts the prefix, so dice5 gives 5.
		return Integer.parseInt(entry(box.findViewById(R.id.dice1)).substring(4))
				+ Integer.parseInt(entry(box.findViewById(R.id.dice2)).substring(4));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String coins(Context context, int amount) {
		return util.sistema(amount, context);
	}
}
