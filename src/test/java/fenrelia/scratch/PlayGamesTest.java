/*
 * Tests the Play Games side of the main screen: auto sign-in, achievements, leaderboards, loading,
 * saving and deleting the cloud save, played time, and sign-out. The client held by MyApplication
 * records its state in plain fields (snapshots, unlocked, scores). Tests seed these fields before
 * building a screen and inspect them afterwards. main() builds a main screen from an optional
 * intent and drains the looper. reset() and click() drive the account dialog by its visible texts,
 * back() returns from a game with the intent it starts, and waitForSave() lets the save's
 * background work finish.
 */
package fenrelia.scratch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import fenrelia.MyApplication;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.shop.Gadget;
import fenrelia.scratch.shop.MyDatabase;
import fenrelia.scratchdemo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play Games through the main screen, on the client stand-in held by MyApplication. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * Taken in setUp after the host reset; the same application, client and status serve the whole
	 * test.
	 */
	private MyApplication app;
	private GoogleApiClient client;
	private GameStatus status;

	@Before
	public void setUp() {
		Tickets.host();
		app = MyApplication.getContext();
		client = app.googleApiClient;
		status = MyApplication.getGameStatus();
	}

	@Test
	public void autoSignInShowsThePlayer() {
		MainActivity main = main(null);
		// Auto sign-in is on unless disabled, so building the screen connects the client.
		assertTrue(client.isConnected());
		// Once connected, the balance text begins with the player's name line and shows the player
		// icon as its left drawable.
		assertTrue(main.psaldo.getText().toString().startsWith("Player\n"));
		assertNotNull(main.psaldo.getCompoundDrawables()[0]);
		assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.achievement).getVisibility());
	}

	@Test
	public void achievementsOpenAndUnlockWithTheBalance() {
		// 30001 is above both the dice and the Poker unlock limits.
		status.saldototale = 30001;
		MainActivity main = main(null);
		main.findViewById(R.id.achievement).performClick();
		// The achievements button launches the Play Games achievements action.
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(main).getNextStartedActivity().getAction());

		// Set equality requires these two achievements and no others to be unlocked.
		main(null); // back on the main screen while connected
		assertEquals(Set.of(app.getString(R.string.achievement_unlock_kings_dice),
				app.getString(R.string.achievement_unlock_poker)), client.unlocked);
	}

	@Test
	public void leaderboardFollowsGodMode() {
		MainActivity main = main(null);
		main.mm.getChildAt(1).performClick();
		// Without god mode, the ranking opens the leaderboard for players who do not cheat.
		assertEquals(app.getString(R.string.leaderboard_worldwide_notcheater), leaderboard(main));

		// God mode is bought and equipped straight in the database, not through the shop; the same
		// screen then picks the other leaderboard at click time.
		MyDatabase db = new MyDatabase(app);
		db.open();
		db.setAsBuyed(Gadget.SLUG_GOD);
		db.setAsEquipped(Gadget.SLUG_GOD, Gadget.TYPE_MODE);
		db.close();
		main.mm.getChildAt(1).performClick();
		assertEquals(app.getString(R.string.leaderboard_worldwide_leaderboard), leaderboard(main));
	}

	@Test
	public void withoutConnectionRankingIsLocalAndAchievementsSayNotConnected() {
		// Disabling auto sign-in before the screen is built keeps the client disconnected.
		app.enableAutoSignIn(false);
		MainActivity main = main(null);
		assertFalse(client.isConnected());
		main.findViewById(R.id.achievement).performClick();
		// A toast reports the missing connection, and no achievements activity is started.
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// While disconnected, the ranking falls back to the local RankingActivity.
		main.mm.getChildAt(1).performClick();
		assertEquals(RankingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstConnectionRestoresTheCloudSave() {
		String saved = "{\"params\":{\"votato\":false,\"saldo\":0,\"saldototale\":50000,\"partite\":40,"
				+ "\"sound\":true,\"position\":0,\"MAXdice\":1},"
				+ "\"equipment\":{\"equipmentList\":[{\"name\":\"quad\",\"owned\":1,\"equipped\":1}]}}";
		// The save is stored under Snapshot-0 with a played time of 7,200,000 ms, two hours.
		client.snapshots.put("Snapshot-0", new GoogleApiClient.SavedGame(saved.getBytes(), 7_200_000L));
		// A local balance of 100 is below the saved 50000, so the cloud balance wins on load.
		status.saldototale = 100;

		MainActivity main = main(null);
		assertEquals(50000, status.saldototale);
		assertEquals(40, status.partite);
		// Played time comes from the snapshot's metadata, not from params.
		assertEquals(7_200_000L, status.playedTime);
		assertTrue(main.psaldo.getText().toString().endsWith(util.sistemah(50000, main)));
		// The MAXdice key in the save becomes a stored preference.
		assertTrue(prefs.isSet(main, "MAXdice"));
		MyDatabase db = new MyDatabase(app);
		db.open();
		// The equipped quad in the equipment list becomes the equipped lucky item.
		assertEquals(1, db.fetchEquipped(Gadget.TYPE_LUCKY));
		db.close();
		assertEquals("Load success", main.getProgressText().getText().toString());

		reset(main, 5000); // the loaded save was closed, so the reset can open and delete it
		// The reset deleted the only snapshot.
		assertTrue(client.snapshots.isEmpty());
	}

	@Test
	public void playedTimeCountsOnlyWhileTheMainScreenIsStarted() throws Exception {
		status.playedTime = 3_600_000L;
		// With no screen started, getPlayedTime returns the stored value unchanged.
		assertEquals(3_600_000L, status.getPlayedTime());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(20);
		main.pause().stop();
		// The screen was started for at least 20 ms, so stopping adds at least that much:
		// 3,600,000 + 20 = 3,600,020.
		assertTrue(status.playedTime >= 3_600_020L);
		Thread.sleep(20);
		// After stop the clock no longer runs, so the getter matches the field even 20 ms later.
		assertEquals(status.playedTime, status.getPlayedTime());
	}

	@Test
	public void returningAfterMoreThanFiveGamesSavesAndSubmitsTheScore() throws Exception {
		status.saldototale = 1000;
		status.playedTime = 3_600_000L;
		MainActivity main = main(null);
		// No snapshot exists yet, so loading reports that no previous data was found.
		assertEquals("No previous data found", main.getProgressText().getText().toString());

		// Setup deals one ticket and the loop deals four more, five games in all.
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		for (int i = 1; i < 5; i++)
			game.estrazione(null);
		// back() yields the intent the game starts, and building the main screen from it is the
		// path of returning.
		main = main(back(game));
		assertTrue(client.snapshots.isEmpty()); // five games: no save yet

		// The sixth game, from this setup, passes the five-game threshold.
		game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		main = main(back(game));
		waitForSave();
		assertEquals(app.getString(R.string.saveSuccess), main.getProgressText().getText().toString());
		GoogleApiClient.SavedGame save = client.snapshots.get("Snapshot-0");
		assertTrue(save.playedTime() >= 3_600_000L);
		// Each ticket costs one coin, so six games take 1000 down to 994.
		assertEquals(994, new JSONObject(new String(save.data())).getJSONObject("params").getInt("saldototale"));
		// The submitted score is the balance times one million: 994 × 1,000,000.
		assertEquals(994_000_000L, (long) client.scores.get(app.getString(R.string.leaderboard_worldwide_notcheater)));

		main(null); // no more games: the next return does not save again
		waitForSave();
		// A save resets the games-since-save count, so the next return has nothing to save.
		assertEquals(0, status.partite_fromLastSave);
		// The stored snapshot is the very same object, so no second save happened.
		assertSame(save, client.snapshots.get("Snapshot-0"));
	}

	@Test
	public void resetDeletesTheCloudSaveAndRestartsAtZero() {
		MainActivity main = main(null);
		client.snapshots.put("Snapshot-0", new GoogleApiClient.SavedGame("{}".getBytes(), 0L));
		// Resets at 5000 delete the snapshot and restart the screen with a zero balance.
		main = reset(main, 5000);
		assertTrue(client.snapshots.isEmpty());
		assertTrue(main.psaldo.getText().toString().endsWith(util.sistemah(0, main)));

		main = reset(main, 7000); // no cloud save to delete: the screen still restarts
		// Even while disconnected, reset's own checks must still pass: the balance goes to zero
		// and the screen restarts.
		client.disconnect();
		reset(main, 9000);
	}

	@Test
	public void loadingKeepsTheLargerLocalBalance() {
		status.saldototale = 60000;
		// parse accepts the text but keeps the larger local balance, 60000 over 50000, while it
		// still takes the game count of 40.
		assertTrue(status.parse("{\"params\":{\"votato\":false,\"saldo\":0,\"saldototale\":50000,"
				+ "\"partite\":40,\"sound\":true,\"position\":0},\"equipment\":{}}"));
		assertEquals(60000, status.saldototale);
		assertEquals(40, status.partite);
	}

	@Test
	public void signOutBringsBackTheSignInButtonAndStopsAutoSignIn() {
		MainActivity main = main(null);
		// The account dialog is opened and its sign-out entry clicked, both found by their texts.
		click(main.getWindow().getDecorView(), R.string.account);
		click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.string.signOutGames);
		assertFalse(client.isConnected());
		assertNull(main.psaldo.getCompoundDrawables()[0]);
		assertEquals(View.GONE, main.findViewById(R.id.achievement).getVisibility());
		// The default of true means a missing key would fail this check.
		assertFalse(prefs.getBoolean(app, "autoSignIn", true));

		main = main(null);
		// With auto sign-in off, a new screen stays disconnected and shows the sign-in button.
		assertFalse(client.isConnected());
		View signIn = main.findViewById(R.id.sign_in_button);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		signIn.performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(client.isConnected());
		assertEquals(View.GONE, signIn.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.achievement).getVisibility());
		// The default of false means only a stored true passes this check.
		assertTrue(prefs.getBoolean(app, "autoSignIn", false));
	}

	private static MainActivity main(Intent intent) {
		// A null intent builds the screen as a plain launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return main;
	}

	/** Resets the progress at the given balance through the account dialog; returns the new main screen. */
	private MainActivity reset(MainActivity main, int balance) {
		// The balance is persisted first, so the zero checked below comes from the reset and not
		// from the setting.
		status.saldototale = balance;
		status.applyChanges();
		click(main.getWindow().getDecorView(), R.string.account);
		click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.string.resetProgress);
		// Confirms the reset in the follow-up dialog with its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, status.saldototale);
		assertTrue(main.isFinishing());
		// The reset finishes this screen and starts a new one, which is built from that intent.
		return main(shadowOf(main).getNextStartedActivity());
	}

	private static Intent back(SetteIntent game) {
		// Back from the game starts the main screen; the test reads that intent instead of letting
		// it run.
		game.onBackPressed();
		return shadowOf(game).getNextStartedActivity();
	}

	private static String leaderboard(MainActivity main) {
		// The leaderboard id travels as an extra of the intent the ranking button starts.
		return shadowOf(main).getNextStartedActivity().getStringExtra("com.google.android.gms.games.LEADERBOARD_ID");
	}

	/** Waits for the save's background work queued before, then delivers its result. */
	private static void waitForSave() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
		// the save's task queued earlier has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// A save that never ends fails the test after 10 seconds instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Drains the result the background task posted to the main thread.
		shadowOf(getMainLooper()).idle();
	}

	/** Clicks the view under root that shows the given text. */
	private static void click(View root, int text) {
		// performClick returns true only if a click listener ran; if no view shows the text, find
		// returns null and the call throws.
		assertTrue(find(root, root.getContext().getString(text)).performClick());
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text matches
	 * exactly, or null.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
