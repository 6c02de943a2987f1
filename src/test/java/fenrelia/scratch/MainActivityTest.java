/*
 * Robolectric tests of the main screen: its starting balance and menu, the sound switch kept in
 * the game status, the game grid with its locked and medal states, and the exit and account
 * buttons. Each test starts from the clean host state that setUp sets up. It writes any balance or
 * record into MyApplication's game status and calls applyChanges before start() builds the screen.
 * Views are then read only after the main looper has been drained.
 */
package fenrelia.scratch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import fenrelia.MyApplication;
import fenrelia.scratch.MainScreen.MainMenu;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.Dice.DiceIntent;
import fenrelia.scratchdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() {
		// Clears the process-wide broadcast manager and makes MediaPlayer.create answer, so
		// receivers left by earlier tests cannot act here and games can build their sounds.
		Tickets.host();
	}

	private MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the main looper so work posted during the setup lifecycle has run before the
		// caller reads any view.
		shadowOf(getMainLooper()).idle();
		return main;
	}

	@Test
	public void startsOnTheMainScreen() {
		MainActivity main = start();
		assertTrue(((TextView) main.findViewById(R.id.saldo)).getText().toString().contains("0 coins"));
		MainMenu menu = (MainMenu) main.findViewById(R.id.mainmenu);
		String[] items = {"New game", "Ranking", "Shop", "Exit"};
		// Equal counts together with the in-order text check mean the menu holds these four
		// entries and nothing else.
		assertEquals(items.length, menu.getChildCount());
		for (int i = 0; i < items.length; i++) {
			TextView item = (TextView) menu.getChildAt(i);
			assertEquals(items[i], item.getText().toString());
			// A shown item with a positive height proves the layout pass placed it, not merely
			// that it was added.
			assertTrue(item.isShown() && item.getHeight() > 0);
			assertNotNull(item.getTypeface());
		}
		// Sound starts on, so only the on icon shows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.soundon).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.soundoff).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.achievement).getVisibility());
		// The ad view is expected as the first child of the ad container.
		assertTrue(((ViewGroup) main.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void soundOffHoldsAcrossGamesAndRestarts() {
		MainActivity main = start();
		// Clicking the on icon turns sound off and swaps which icon is visible.
		main.findViewById(R.id.soundon).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.soundoff).getVisibility());
		// Saving the status elsewhere must not bring the sound back.
		MyApplication.getGameStatus().applyChanges();
		// The applyChanges and load round trip goes through storage, so a stored true would
		// reappear here.
		MyApplication.getGameStatus().load();
		assertFalse(MyApplication.getGameStatus().sound);
		// A game started with sound off reads the setting and builds no win sound.
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		assertFalse(game.sound);
		assertNull(game.winsound);
		// A fresh main screen reads the stored setting and hides the on icon.
		MainActivity again = start();
		assertEquals(View.GONE, again.findViewById(R.id.soundon).getVisibility());

		// Turning sound back on must also survive the round trip, and a new game then builds its
		// win sound again.
		again.findViewById(R.id.soundoff).performClick();
		MyApplication.getGameStatus().applyChanges();
		MyApplication.getGameStatus().load();
		assertTrue(MyApplication.getGameStatus().sound);
		assertNotNull(Robolectric.buildActivity(SetteIntent.class).setup().get().winsound);
	}

	@Test
	public void newGameShowsTheGamesAndStartsAnOpenOne() {
		// The balance is persisted before the screen starts, so the grid's lock states are
		// computed from 10001.
		MyApplication.getGameStatus().saldototale = 10001;
		MyApplication.getGameStatus().applyChanges();
		// A top prize recorded for the first game, which the medal check below expects beside that
		// game's title.
		MyApplication.getGameStatus().save("MAXsettemezzo", 1);
		MainActivity main = start();
		View games = main.findViewById(R.id.games);
		// The grid starts INVISIBLE, not GONE, until New game is pressed.
		assertEquals(View.INVISIBLE, games.getVisibility());
		((MainMenu) main.findViewById(R.id.mainmenu)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, games.getVisibility());
		// Drain the work posted by the click before reading the grid's children.
		shadowOf(getMainLooper()).idle();
		GridView grid = (GridView) ((ViewGroup) games).getChildAt(0);
		// The adapter holds eight games, but only the first five rows are checked.
		assertEquals(8, grid.getAdapter().getCount());
		// Sette, Slot, Roulette are open, and the balance passed King's dice limit; Poker is not.
		for (int i = 0; i < 5; i++) {
			ImageView preview = (ImageView) grid.getChildAt(i).findViewById(R.id.preview);
			// Open games show at full alpha 255 and the locked fifth at 128, e.g. i = 4 gives 128.
			assertEquals(i < 4 ? 255 : 128, preview.getImageAlpha());
		}

		// The top prize's medal shows beside its game only.
		assertNotNull(((TextView) grid.getChildAt(0).findViewById(R.id.title)).getCompoundDrawables()[2]);
		// Index 2 of getCompoundDrawables is the right-hand drawable; the second game has no medal
		// there.
		assertNull(((TextView) grid.getChildAt(1).findViewById(R.id.title)).getCompoundDrawables()[2]);

		// Clicking the locked game only shows a toast with the 30.000 unlock balance and starts no
		// activity.
		grid.getChildAt(4).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("30.000"));
		assertNull(shadowOf(main).getNextStartedActivity());

		// The fourth tile starts the dice game, and once the looper is drained the grid hides
		// again.
		grid.getChildAt(3).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(DiceIntent.class.getName(), started.getComponent().getClassName());
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, games.getVisibility());

		// With the grid open, Back hides it instead of finishing the activity.
		main.showGames();
		main.onBackPressed();
		assertEquals(View.INVISIBLE, games.getVisibility());
		assertFalse(main.isFinishing());

		// Poker unlocked later in the process: its picture is no longer grey.
		MyApplication.getGameStatus().saldototale = 30001;
		MyApplication.getGameStatus().applyChanges();
		main = start();
		((MainMenu) main.findViewById(R.id.mainmenu)).getChildAt(0).performClick();
		shadowOf(getMainLooper()).idle();
		grid = (GridView) ((ViewGroup) main.findViewById(R.id.games)).getChildAt(0);
		ImageView poker = (ImageView) grid.getChildAt(4).findViewById(R.id.preview);
		assertEquals(255, poker.getImageAlpha());
		assertNull(poker.getDrawable().getColorFilter());
	}

	@Test
	public void exitClosesAndAccountDialogOpens() {
		MainActivity main = start();
		((ViewGroup) main.findViewById(R.id.soundon).getParent()).getChildAt(4).performClick();
		Dialog account = ShadowDialog.getLatestDialog();
		assertTrue(account.isShowing());
		account.dismiss();
		((MainMenu) main.findViewById(R.id.mainmenu)).getChildAt(3).performClick();
		assertTrue(main.isFinishing());
	}
}
