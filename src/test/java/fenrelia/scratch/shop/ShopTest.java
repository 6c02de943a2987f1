/*
 * Tests the shop screen: its item list, buying with exactly or too little money, equipping and
 * unequipping with one item of each type at a time, and what stays across visits. It also checks
 * what equipped items do to a Sette e mezzo game: lucky items raise the win chance, coins widen
 * the scratch stroke, and god mode wins every ticket. shop() stores a balance and builds the
 * screen, row() finds an item by its position in SLUGS, and button() reports which one of a row's
 * three buttons shows.
 */
package fenrelia.scratch.shop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.MyApplication;
import fenrelia.scratch.MainActivity;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.Tickets;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * SLUGS and PRICES are parallel and in list order, so an index into them is also the row
	 * index.
	 */
	static final String[] SLUGS = {"quad", "corn", "ferro", "monk", "human", "god", "cent2", "cent5", "adbl"};
	static final int[] PRICES = {20000, 50000, 100000, 250000, 50000, 300000, 1000, 5000, 5000000};
	/**
	 * Buy, equip and unequip buttons; a row should show exactly one of them.
	 */
	static final int BUY = R.id.buy_button, EQUIP = R.id.equip_button, UNEQUIP = R.id.active_button;
	/**
	 * A fixed seed makes new Random(SEED) repeat the same draws.
	 */
	static final long SEED = 0;

	@Before
	public void setUp() {
		Tickets.host();
	}

	@Test
	public void listShowsEachItemWithPictureNameDescriptionAndPrice() {
		Shop shop = shop(0);
		ViewGroup list = shop.findViewById(R.id.lista);
		assertEquals(SLUGS.length, list.getChildCount());
		for (int i = 0; i < SLUGS.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(shop.getString(res(shop, SLUGS[i], "string")), text(row, R.id.title));
			assertEquals(shop.getString(res(shop, "e" + SLUGS[i], "string")), text(row, R.id.description));
			// The shown price is five below the table price, e.g. 20000 shows as 19995.
			assertEquals(util.sistemah(PRICES[i] - 5, shop), text(row, R.id.price));
			BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.itemIcon)).getDrawable();
			// sameAs compares pixels with the drawable resource named after the slug.
			assertTrue(SLUGS[i], icon.getBitmap().sameAs(
					BitmapFactory.decodeResource(shop.getResources(), res(shop, SLUGS[i], "drawable"))));
			// Every item starts unbought.
			assertEquals(BUY, button(row));
		}
	}

	/** Exactly the price is enough. */
	@Test
	public void buyingTakesThePriceAndEquips() {
		// 19995 is quad's shown price, so it is exactly enough and leaves 0.
		Shop shop = shop(19995);
		click(shop, "quad", BUY);
		assertEquals(0, MyApplication.getGameStatus().saldototale);
		// The new balance is also stored; the -1 default catches a missing key.
		assertEquals(0, prefs().getInt("saldototale", -1));
		assertEquals("Me: " + util.sistemah(0, shop), shop.psaldo.getText().toString());
		assertEquals(UNEQUIP, button(shop, "quad"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** One less than the price is not enough. */
	@Test
	public void tooLittleMoneyBuysNothing() {
		// 19994 is one coin short, so a toast asks for more money and nothing changes.
		Shop shop = shop(19994);
		click(shop, "quad", BUY);
		assertEquals(shop.getString(R.string.moremoney), ShadowToast.getTextOfLatestToast());
		assertEquals(19994, MyApplication.getGameStatus().saldototale);
		assertEquals(19994, prefs().getInt("saldototale", -1));
		assertEquals("Me: " + util.sistemah(19994, shop), shop.psaldo.getText().toString());
		assertEquals(BUY, button(shop, "quad"));
	}

	@Test
	public void equipAndUnequipSwitchTheButtonsOnePerType() {
		Shop shop = shop(100000);
		click(shop, "quad", BUY);
		click(shop, "cent2", BUY);
		click(shop, "corn", BUY);
		// Buying equips the new item; corn has the same type as quad, so it took quad's place,
		// while cent2 is of another type.
		assertEquals(EQUIP, button(shop, "quad"));
		assertEquals(UNEQUIP, button(shop, "corn"));
		click(shop, "quad", EQUIP);
		// Equipping quad unequips corn and leaves cent2 alone.
		assertEquals(UNEQUIP, button(shop, "quad"));
		assertEquals(EQUIP, button(shop, "corn"));
		assertEquals(UNEQUIP, button(shop, "cent2"));
		click(shop, "quad", UNEQUIP);
		// Unequipping leaves no item of that type equipped.
		assertEquals(EQUIP, button(shop, "quad"));
		assertEquals(EQUIP, button(shop, "corn"));
		assertEquals(UNEQUIP, button(shop, "cent2"));
	}

	@Test
	public void backReturnsToTheMenuAndTheItemsStay() {
		MyApplication.getGameStatus().saldototale = 10000;
		MyApplication.getGameStatus().applyChanges();
		ActivityController<Shop> visit = Robolectric.buildActivity(Shop.class).setup();
		click(visit.get(), "cent2", BUY);
		// leaving the screen and coming back to it
		visit.pause().stop().restart().start().resume();
		click(visit.get(), "cent5", BUY);
		click(visit.get(), "cent2", EQUIP);
		// Back starts the main screen and finishes the shop.
		visit.get().onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(visit.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(visit.get().isFinishing());
		visit.pause().stop().destroy();

		Shop next = Robolectric.buildActivity(Shop.class).setup().get();
		// A new shop reads the stored state: cent2 was equipped again after buying cent5 displaced
		// it.
		assertEquals(UNEQUIP, button(next, "cent2"));
		assertEquals(EQUIP, button(next, "cent5"));
		assertEquals(BUY, button(next, "quad"));
		// The balance left is 10000 − 995 − 4995 = 4010.
		assertEquals("Me: " + util.sistemah(10000 - 995 - 4995, next), next.psaldo.getText().toString());
	}

	/** The equipped lucky item adds twice its power to the "probvinc" chance of a fixed draw. */
	@Test
	public void luckyItemsRaiseTheWinChance() {
		Shop shop = shop(1000000);
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		// The test expects the game to draw this same first number when its generator is reset to
		// SEED.
		int draw = new Random(SEED).nextInt(100);
		String[] lucky = {"quad", "corn", "ferro", "monk"};
		int[] power = {1, 2, 3, 5};
		for (int i = 0; i < lucky.length; i++) {
			click(shop, lucky[i], BUY);
			// With power p, a chance of draw − 2p + 1 wins and draw − 2p loses, e.g. quad with p =
			// 1 wins at draw − 1 and loses at draw − 2.
			assertTrue(lucky[i], wins(game, draw - 2 * power[i] + 1));
			assertFalse(lucky[i], wins(game, draw - 2 * power[i]));
		}
	}

	/** Stroke = todp(30 + power of the coin): 30, 36, 45; the ad-free item changes nothing. */
	@Test
	public void coinsWidenTheScratchStroke() {
		// With no coin equipped the stroke is the base size of 30.
		assertStroke(30);
		Shop shop = shop(10000000);
		click(shop, "adbl", BUY);
		assertStroke(30);
		click(shop, "cent2", BUY);
		// Buying cent5 below replaces cent2, so the stroke grows to 45 and not more.
		assertStroke(36);
		click(shop, "cent5", BUY);
		assertStroke(45);
		click(shop, "cent5", UNEQUIP);
		assertStroke(30);
	}

	@Test
	public void godModeWinsEveryTicketAndMarksACheater() {
		// At a chance of 0, only god mode can win.
		Tickets.winChance(0);
		Shop shop = shop(1000000);
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		click(shop, "human", BUY);
		assertFalse(util.isCheater());
		// Human mode is no cheat and wins none of the 30 tickets.
		assertEquals(0, winsOf(game, 30));
		// God replaces human, since only one mode is equipped at a time.
		click(shop, "god", BUY);
		assertTrue(util.isCheater());
		assertEquals(30, winsOf(game, 30));
		click(shop, "god", UNEQUIP);
		assertFalse(util.isCheater());
		assertEquals(0, winsOf(game, 30));
	}

	private static Shop shop(int money) {
		MyApplication.getGameStatus().saldototale = money;
		MyApplication.getGameStatus().applyChanges();
		return Robolectric.buildActivity(Shop.class).setup().get();
	}

	private static View row(Shop shop, String slug) {
		// indexOf gives -1 for an unknown slug, and getChildAt then returns null.
		return ((ViewGroup) shop.findViewById(R.id.lista)).getChildAt(Arrays.asList(SLUGS).indexOf(slug));
	}

	private static void click(Shop shop, String slug, int button) {
		View b = row(shop, slug).findViewById(button);
		// Clicking only a visible button avoids calling a listener the player could not reach.
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
	}

	/** The one button of the row that shows. */
	private static int button(View row) {
		// Returns the id if exactly one button shows, 0 if none does, and -1 if two or more do.
		int shown = 0;
		for (int id : new int[] {BUY, EQUIP, UNEQUIP})
			if (row.findViewById(id).getVisibility() == View.VISIBLE)
				shown = shown == 0 ? id : -1;
		return shown;
	}

	private static int button(Shop shop, String slug) {
		return button(row(shop, slug));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int res(Context c, String name, String type) {
		// getIdentifier returns 0 when no such resource exists.
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	private static android.content.SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; this is the same file that Tickets.winChance writes.
		return MyApplication.getContext().getSharedPreferences("grattaevinci", 0);
	}

	/** The next ticket of the game, drawn with the fixed seed at this "probvinc" chance. */
	private static boolean wins(SetteIntent game, int chance) {
		Tickets.winChance(chance);
		// Resetting the generator on every call makes each ticket draw the same number, so only
		// the chance decides.
		game.generator = new Random(SEED);
		game.estrazione(null);
		return game.vinto;
	}

	private static int winsOf(SetteIntent game, int tickets) {
		int won = 0;
		for (int i = 0; i < tickets; i++) {
			// The generator is not reset here, so the tickets continue the game's own sequence of
			// draws.
			game.estrazione(null);
			if (game.vinto)
				won++;
		}
		return won;
	}

	private static void assertStroke(int size) {
		SetteIntent game = Robolectric.buildActivity(SetteIntent.class).setup().get();
		// Compares with the game's own todp conversion, within 0.001.
		assertEquals(game.scratch.todp(size), game.scratch.CancPaint.getStrokeWidth(), 0.001f);
	}
}
