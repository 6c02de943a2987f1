package fenrelia.scratch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import fenrelia.MyApplication;
import fenrelia.scratch.shop.Gadget;
import fenrelia.scratch.shop.MyDatabase;
import fenrelia.scratch.shop.Shop;
import fenrelia.scratchdemo.R;

import java.util.Random;

/**
 * Base of every ticket game. The subclass sets contentview before super.onCreate, then its prizes,
 * price, names and cover; once its onCreate is over the cover is laid over the ticket and the
 * first ticket is dealt.
 */
public class GameActivity extends Activity {
	public int contentview;
	public int[] prizes;
	/** A picture per prize index, for the games that have them. */
	public int[] prizesImages;
	public int costo;
	public int gamename;
	public int gamerules;
	public Scratch scratch;
	public Button newcard;
	/** True until the current ticket has been finished, so it pays once. */
	public boolean notgot;
	public boolean vinto;
	public int premiovinto;
	public Random generator = new Random();
	public boolean sound;
	public MediaPlayer winsound;
	/** Spreads the prize index: below 1 small prizes come out even more often. */
	public double devianza = 1;
	TextView psaldo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sound = MyApplication.getGameStatus().sound;
		if (sound)
			winsound = MediaPlayer.create(this, R.raw.win);
		psaldo = (TextView) findViewById(R.id.saldo);
		newcard = (Button) findViewById(R.id.newcard);
		newcard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				estrazione(v);
			}
		});
		findViewById(R.id.rules).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(GameActivity.this).setTitle(gamename)
						.setMessage(gamerules).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		((ViewGroup) findViewById(R.id.scratchlayer)).addView(scratch,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		estrazione(null);
	}

	/**
	 * Deals a new ticket: charges it, counts the game and draws whether and what it wins.
	 */
	public int estrazione(View v) {
		GameStatus status = MyApplication.getGameStatus();
		status.saldototale -= costo;
		status.partite++;
		status.partite_fromLastSave++;
		status.applyChanges();

		SharedPreferences settings = getSharedPreferences(GameStatus.PREFS_NAME, 0);
		MyDatabase db = new MyDatabase(this);
		db.open();
		int probabilita = settings.getInt("probvinc", Shop.PROB_DEFAULT)
				+ 2 * db.fetchEquipped(Gadget.TYPE_LUCKY);
		boolean godmode = db.fetchEquipped(Gadget.TYPE_MODE) == MyDatabase.GOD_MODE;
		db.close();
		vinto = godmode || generator.nextInt(100) < probabilita;
		// u^k with u uniform in [0,1) and k above 1 piles up near 0, yet reaches every index.
		double sfortuna = settings.getFloat("sfortuna", Shop.SFORTUNA_DEFAULT) / devianza;
		premiovinto = (int) (prizes.length * Math.pow(generator.nextDouble(), sfortuna));

		notgot = true;
		newcard.setVisibility(View.INVISIBLE);
		scratch.restoregray();
		showSaldo();
		return 0;
	}

	/**
	 * Pays the prize of a winning ticket. The top prize earns the game's medal.
	 */
	public void riscuotivincita() {
		GameStatus status = MyApplication.getGameStatus();
		status.saldototale += prizes[premiovinto];
		status.applyChanges();
		if (premiovinto == prizes.length - 1)
			status.save(GameStatus.MAX_PRIZE_SUFFIX + getResources().getResourceEntryName(gamename), 1);
		if (sound && winsound != null)
			winsound.start();
		showSaldo();

		TextView won = new TextView(this);
		won.setText(getString(R.string.youwin, util.sistema(prizes[premiovinto], this)));
		if (prizesImages != null)
			won.setCompoundDrawablesWithIntrinsicBounds(prizesImages[premiovinto], 0, 0, 0);
		Toast toast = new Toast(this);
		toast.setView(won);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	void showSaldo() {
		psaldo.setText(getString(R.string.totale) + " "
				+ util.sistemah(MyApplication.getGameStatus().saldototale, this));
	}

	public void shuffle(int[] array) {
		tools.shuffle(array);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (winsound != null)
			winsound.release();
		super.onDestroy();
	}
}
