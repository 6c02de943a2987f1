/*
 * Tests the ranking screen against a RankingServer that each test starts on local port 8765 and
 * stops afterwards. start() puts the player's name and balance into the in-memory game status and
 * builds the screen. rows() then waits through list() until the loading spinner is replaced by
 * rows. Each row is rendered as one "position. name score" line, with '*' on the highlighted row,
 * so each test can compare the whole list as one string.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import fenrelia.MyApplication;
import fenrelia.scratchdemo.R;
import rankingserver.RankingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline ranking against the stand-in server on this machine (ranking_server). */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
	RankingServer server;

	@Before
	public void setUp() throws Exception {
		// The port must match the URLs the tests call.
		server = new RankingServer(8765);
	}

	@After
	public void tearDown() {
		// The null check covers the test that stops the server itself and clears the field.
		if (server != null)
			server.stop();
	}

	@Test
	public void firstVisitAsksForANameOf6To24Characters() throws Exception {
		// With no name stored, a name dialog opens; Cancel sends the player back to the main
		// screen and finishes the ranking.
		RankingActivity first = start(null, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		RankingActivity ranking = start(null, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// "  abcde  " trims to 5 characters, one below the minimum of 6; the second string has 25
		// letters, one above 24.
		for (String wrong : new String[] { "  abcde  ", "abcdefghijklmnopqrstuvwxy" }) {
			((EditText) dialog.findViewById(R.id.txt_password)).setText(wrong);
			dialog.findViewById(R.id.ok).performClick();
			assertEquals(ranking.getString(R.string.enterNameWrongLenghtError), ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
			// A rejected name keeps the dialog open and restarts nothing.
			assertNull(shadowOf(ranking).getNextStartedActivity());
		}
		((EditText) dialog.findViewById(R.id.txt_password)).setText(" abcdefghijklmnopqrstuvwx ");
		dialog.findViewById(R.id.ok).performClick();
		Intent restart = shadowOf(ranking).getNextStartedActivity();
		assertEquals(RankingActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("abcdefghijklmnopqrstuvwx", util.get(ranking, "name", null));
		// The restarted ranking shows the new player alone, highlighted, at 0 coins.
		assertEquals("*1. abcdefghijklmnopqrstuvwx 0 coins\n",
				rows(Robolectric.buildActivity(RankingActivity.class, restart).setup().get()));
	}

	@Test
	public void worldAndCountryRankingsHighlightThePlayer() throws Exception {
		// Each GET adds an entry to the server; opening and closing the stream is enough to send
		// the request.
		new URL("http://127.0.0.1:8765/ranking?id=1&name=Alice&nation=it&score=9000").openStream().close();
		new URL("http://127.0.0.1:8765/ranking?id=2&name=Bob&nation=us&score=100").openStream().close();
		RankingActivity ranking = start("Player1", 5000);
		// Rows are ordered by score from high to low, so 5000 puts the player second; thousands
		// are separated with a dot.
		assertEquals("1. Alice 9.000 coins\n*2. Player1 5.000 coins\n3. Bob 100 coins\n", rows(ranking));
		assertEquals("NAME: Player1\nWORLD POSITION: #2\nNATIONAL POSITION: #1",
				((TextView) ranking.findViewById(R.id.myInfo)).getText().toString().trim());

		ranking.findViewById(R.id.countrybutton).performClick();
		// The country view drops the it entry and keeps the player and the us entry.
		assertEquals("*1. Player1 5.000 coins\n2. Bob 100 coins\n", rows(ranking));
		// The inactive tab is white at alpha 0x55 and the active one is fully opaque.
		assertEquals(0x55ffffff, ((TextView) ranking.findViewById(R.id.worldbutton)).getCurrentTextColor());
		assertEquals(0xffffffff, ((TextView) ranking.findViewById(R.id.countrybutton)).getCurrentTextColor());
		ranking.findViewById(R.id.worldbutton).performClick();
		assertEquals("1. Alice 9.000 coins\n*2. Player1 5.000 coins\n3. Bob 100 coins\n", rows(ranking));
	}

	@Test
	public void serverDownShowsTheError() throws Exception {
		// The field is cleared so tearDown does not stop the server a second time.
		server.stop();
		server = null;
		RankingActivity ranking = start("Player1", 0);
		// With no server, the first list child shows the ranking error text.
		assertEquals(ranking.getString(R.string.rankingError), text(list(ranking).getChildAt(0), 0));
	}

	@Test
	public void editNameRenamesThePlayer() throws Exception {
		RankingActivity ranking = start("Oldname", 0);
		assertEquals("*1. Oldname 0 coins\n", rows(ranking));
		((ViewGroup) ranking.findViewById(R.id.worldbutton).getParent()).getChildAt(3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = dialog.findViewById(R.id.txt_password);
		// The dialog opens with the current name filled in.
		assertEquals("Oldname", field.getText().toString());
		field.setText("Newbie");
		dialog.findViewById(R.id.ok).performClick();
		Intent restart = shadowOf(ranking).getNextStartedActivity();
		assertEquals("*1. Newbie 0 coins\n", rows(Robolectric.buildActivity(RankingActivity.class, restart).setup().get()));
	}

	@Test
	public void shareBonusReachesTheBalanceOnce() throws Exception {
		RankingActivity ranking = start("Sharer", 1000);
		rows(ranking);
		View share = ranking.findViewById(R.id.faceButton);
		// While the bonus is unclaimed, the button offers 5.000 coins.
		assertEquals("Share\nto win 5.000 coins", ((TextView) share).getText().toString());
		share.performClick();
		// 1000 + 5000 = 6000, and load shows that the new balance was also stored.
		assertEquals(6000, MyApplication.getGameStatus().saldototale);
		MyApplication.getGameStatus().load();
		assertEquals(6000, MyApplication.getGameStatus().saldototale);
		// Sharing starts a chooser and then the main screen, in that order.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ranking).getNextStartedActivity().getAction());
		assertEquals(MainActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());

		ranking = start("Sharer", MyApplication.getGameStatus().saldototale);
		rows(ranking);
		share = ranking.findViewById(R.id.faceButton);
		// Once claimed, the label drops the offer, the balance stays at 6000, and only the chooser
		// starts.
		assertEquals("Share", ((TextView) share).getText().toString());
		share.performClick();
		assertEquals(6000, MyApplication.getGameStatus().saldototale);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ranking).getNextStartedActivity().getAction());
		assertNull(shadowOf(ranking).getNextStartedActivity());
	}

	private static RankingActivity start(String name, int balance) {
		// Name and balance are set in memory only, without applyChanges.
		MyApplication.getGameStatus().name = name;
		MyApplication.getGameStatus().saldototale = balance;
		return Robolectric.buildActivity(RankingActivity.class).setup().get();
	}

	/** The list once the download has ended (the loading view goes), at most 10 s. */
	private static ViewGroup list(Activity activity) throws InterruptedException {
		ViewGroup list = activity.findViewById(R.id.lista);
		// Polls at most 500 × 20 ms = 10 s and stops as soon as the list is empty or its first row
		// no longer holds a ProgressBar.
		for (int i = 0; i < 500 && list.getChildCount() > 0
				&& ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof ProgressBar; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return list;
	}

	/** The rows shown, one a line, the highlighted one marked with *. */
	private static String rows(Activity activity) throws InterruptedException {
		ViewGroup list = list(activity);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The highlighted row is recognised by its background drawable resource.
			if (row.getBackground() != null && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.inface_selected)
				rows.append('*');
			// The second child of a row holds the name and score texts, in that order.
			View text = ((ViewGroup) row).getChildAt(1);
			rows.append(text(text, 0)).append(' ').append(text(text, 1)).append('\n');
		}
		return rows.toString();
	}

	private static String text(View group, int child) {
		return ((TextView) ((ViewGroup) group).getChildAt(child)).getText().toString();
	}
}
