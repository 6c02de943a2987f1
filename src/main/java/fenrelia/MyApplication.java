package fenrelia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import fenrelia.scratch.GameStatus;
import fenrelia.scratch.prefs;

/**
 * Holds the game status and the Play Games client for the whole process, and tells MainActivity
 * about the connection through the local broadcasts "onConnected" and "onFailed".
 */
public class MyApplication extends Application
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static final int RC_SIGN_IN = 9001;
	private static final String AUTO_SIGN_IN = "autoSignIn";
	private static MyApplication instance;

	private GameStatus gameStatus;
	public GoogleApiClient googleApiClient;
	/** The saved game is loaded once, on the first connection in this process. */
	public boolean hasLoaded = false;
	public boolean mAutoStartSignInFlow = true;
	public boolean mSignInClicked = false;
	public boolean mResolvingConnectionFailure = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		gameStatus = new GameStatus(this);
		gameStatus.load();
		mAutoStartSignInFlow = prefs.getBoolean(this, AUTO_SIGN_IN, true);
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	public static MyApplication getContext() {
		return instance;
	}

	public static GameStatus getGameStatus() {
		return instance.gameStatus;
	}

	public void enableAutoSignIn(boolean enable) {
		mAutoStartSignInFlow = enable;
		prefs.set(this, AUTO_SIGN_IN, enable);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == Activity.RESULT_OK)
				googleApiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("onConnected"));
	}

	@Override
	public void onConnectionSuspended(int cause) {
		googleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// One resolution at a time, and only when the player asked or auto sign-in is on.
		if (mResolvingConnectionFailure || !(mSignInClicked || mAutoStartSignInFlow))
			return;
		mSignInClicked = false;
		mAutoStartSignInFlow = false;
		mResolvingConnectionFailure = true;
		Intent failed = new Intent("onFailed");
		failed.putExtra("connectionResult", connectionResult);
		LocalBroadcastManager.getInstance(this).sendBroadcast(failed);
	}
}
