/*
 * Keeps one Google Play Games saved-game snapshot in step with an Activity that implements
 * Saveable, covering sign-in, load, save, delete and the snapshot picker. Each snapshot operation
 * targets the name built from APP_STATE_KEY and uses the GoogleApiClient held by MyApplication.
 * Status text goes to the Saveable's progress TextView, and loaded data goes back through
 * notifyReceivedData. Load and delete chain asynchronous result callbacks, while save runs
 * blocking await calls inside an AsyncTask. The flags mIsResolving, mSignInClicked and
 * mAutoStartSignIn are shared by onConnectionFailed, beginUserInitiatedSignIn and
 * onActivityResult, and the request codes route activity results back to the right branch.
 */
package fenrelia.library;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;

import fenrelia.MyApplication;
import fenrelia.scratch.MainActivity;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import java.io.IOException;

/**
 * Only ConnectionCallbacks is implemented; onConnectionFailed takes an extra MainActivity
 * argument, so it does not match the listener interface and the activity has to call it itself.
 */
public class GoogleSavesManager
        implements GoogleApiClient.ConnectionCallbacks {
    public static final String TAG = "SavedGames";
    /**
     * Request codes passed to startActivityForResult and resolveConnectionFailure and compared in
     * onActivityResult; the two values must stay distinct or one branch would swallow the other's
     * result.
     */
    private static final int RC_SELECT_SNAPSHOT = 9002;
    private static final int RC_SIGN_IN = 9001;
    /**
     * makeSnapshotName turns this into "Snapshot-0", so every load, save and delete works on that
     * single snapshot.
     */
    private static final int APP_STATE_KEY = 0;
    /**
     * Have we already tried to resolve the current connection failure?
     */
    private boolean mIsResolving = false;


    /**
     * Have we been asked to sign in?
     */
    private boolean mSignInClicked = false;

    /**
     * Automatically start sign-in flow when the Activity starts
     */
    private boolean mAutoStartSignIn = true;

    /**
     * The host activity must forward its own onActivityResult here. For RC_SIGN_IN both sign-in
     * flags are cleared so that a later failure may start a new resolution; for RC_SELECT_SNAPSHOT
     * the picker's answer is read from the intent extras.
     */
    protected void onActivityResult(Saveable a, int requestCode, int responseCode,
                                    Intent intent) {
        dismissProgressDialog(a);

        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult: RC_SIGN_IN, resultCode = " + responseCode);
            mSignInClicked = false;
            mIsResolving = false;
            if (responseCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: RC_SIGN_IN (OK)");
                // Reconnect once the user has resolved the problem; success arrives in
                // onConnected, and another failure returns to onConnectionFailed.
                MyApplication.getContext().googleApiClient.connect();
            } else {
                Log.d(TAG, "onActivityResult: RC_SIGN_IN (Error)");
            }
        } else if (requestCode == RC_SELECT_SNAPSHOT) {
            Log.d(TAG, "onActivityResult: RC_SELECT_SNAPSHOT, resultCode = " + responseCode);
            if (responseCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();

                    // Reads the chosen snapshot's metadata out of the picker result bundle; null
                    // means nothing usable was selected.
                    SnapshotMetadata snapshotMetadata = Games.Snapshots
                            .getSnapshotFromBundle(extras);
                    if (snapshotMetadata == null) {
                        // When no snapshot comes back, the receiver is still notified, with the
                        // current played time and null data; a must be a MainActivity here or the
                        // cast throws ClassCastException.
                        displayMessage(a, "getString(R.string.saved_games_select_failure)", true);
                        ((MainActivity) a).notifyReceivedData(MyApplication.getGameStatus().playedTime, null);
                        displaySnapshotMetadata(null);
                    } else {
                        snapshotMetadata.getUniqueName();
                    }
                }
            } else {
                displayMessage(a, "getString(R.string.saved_games_select_cancel)", true);
                displaySnapshotMetadata(null);
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");
        updateUI();
    }

    /**
     * Handles Google Play Game service disconnections. Please note that ALL UI
     * elements should be either removed or disabled until onConnected is called
     * again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: " + i);
        updateUI();
    }


    /**
     * Handles Google Play Game service connection failures
     *
     * @param connectionResult Contains a description of why the connection could
     *                         not be made.
     */
    public void onConnectionFailed(MainActivity a, ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");

        // mIsResolving stays true until onActivityResult sees RC_SIGN_IN, so repeated failures
        // during one resolution cannot open a second sign-in screen.
        if (mIsResolving) {
            // Already resolving
            Log.d(TAG, "onConnectionFailed: already resolving");
            return;
        }
        // Launch the sign-in flow if the button was clicked or if auto sign-in
        // is enabled
        if (mSignInClicked || mAutoStartSignIn) {
            // Clearing both flags means only the first failure after start-up or after a click
            // launches resolution UI; later failures just refresh the UI until the user asks
            // again.
            mSignInClicked = false;
            mAutoStartSignIn = false;

            Log.d(TAG, "onConnectionFailed: begin resolution.");

            // The boolean returned by resolveConnectionFailure is stored, so a true result blocks
            // further attempts until the sign-in result arrives.
            mIsResolving = BaseGameUtils.resolveConnectionFailure(a,
                    MyApplication.getContext().googleApiClient, connectionResult,
                    RC_SIGN_IN, "getString(R.string.signin_other_error)");
        }
        updateUI();
    }

    /**
     * Setting mSignInClicked lets onConnectionFailed resolve again even after the automatic
     * attempt has been used up.
     */
    private void beginUserInitiatedSignIn(MainActivity a) {
        Log.d(TAG, "beginUserInitiatedSignIn");
        // Warn if the app id setup looks wrong
        if (!BaseGameUtils.verifySampleSetup(a,
                R.string.app_id)) {
            Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
        }

        // - Show sign in progress
        showProgressDialog(a, R.string.signing_in);

        // - Start connecting; a failure is handled in onConnectionFailed
        mSignInClicked = true;
        MyApplication.getContext().googleApiClient.connect();
    }

    /**
     * Opens the snapshot with createIfNotFound false, so a missing save surfaces as status 4000
     * instead of an empty new snapshot. The callback reads the played time and bytes, hands them
     * to the Saveable, and then closes the snapshot without writing.
     */
    public void loadSnap(final Saveable a) {
        String snapshotName = makeSnapshotName(APP_STATE_KEY);

        PendingResult<Snapshots.OpenSnapshotResult> open = Games.Snapshots.open(MyApplication.getContext().googleApiClient, snapshotName, false, 1);
        showProgressDialog(a, R.string.loadingSave);

        ResultCallback<Snapshots.OpenSnapshotResult> openCallback = new ResultCallback<Snapshots.OpenSnapshotResult>() {
            @Override
            public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult) {

                if (openSnapshotResult.getStatus().isSuccess()) {
                    displayMessage(a, "Load success", false);
                    // If readFully throws IOException, data stays this empty array, so the
                    // receiver is still called, with an empty string.
                    byte[] data = new byte[0];
                    long playedTime = 0;
                    try {
                        playedTime = openSnapshotResult.getSnapshot().getMetadata().getPlayedTime();
                        data = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();

                    } catch (IOException e) {
                        displayMessage(a, "Exception reading snapshot: " + e.getMessage(), true);
                    }
                    // new String(data) uses the platform default charset, the same one getBytes
                    // uses in saveSnap.
                    a.notifyReceivedData(playedTime, new String(data));

                    displaySnapshotMetadata(openSnapshotResult.getSnapshot().getMetadata());
                    // discardAndClose releases the opened snapshot without committing, so it must
                    // come after all reads from it.
                    Games.Snapshots.discardAndClose(MyApplication.getContext().googleApiClient, openSnapshotResult.getSnapshot());
                } else if (openSnapshotResult.getStatus().getStatusCode() == 4000) {
                    // 4000: snapshot not found
                    displayMessage(a, "No previous data found", false);
                } else {
                    displayMessage(a, "Load failed. Error: " + openSnapshotResult.getStatus().getStatusCode(), true);
                }
                dismissProgressDialog(a);

            }
        };
        open.setResultCallback(openCallback);

    }

    /**
     * Deleting takes metadata rather than an open snapshot, so the snapshot is opened only to
     * capture its metadata and is closed again before privateDeleteSnap runs.
     */
    public void deleteSnap(final Saveable a) {
        String snapshotName = makeSnapshotName(APP_STATE_KEY);

        PendingResult<Snapshots.OpenSnapshotResult> open = Games.Snapshots.open(MyApplication.getContext().googleApiClient, snapshotName, false, 1);
        showProgressDialog(a, R.string.gettingSave);

        ResultCallback<Snapshots.OpenSnapshotResult> openCallback = new ResultCallback<Snapshots.OpenSnapshotResult>() {

            @Override
            public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult) {
                if (openSnapshotResult.getStatus().isSuccess()) {
                    displayMessage(a, "Found snapshot", false);
                    SnapshotMetadata snapshotMetadata;
                    try {
                        snapshotMetadata = openSnapshotResult.getSnapshot().getMetadata();
                        // The metadata object captured on the line above is still used after this
                        // close, for the delete request.
                        Games.Snapshots.discardAndClose(MyApplication.getContext().googleApiClient, openSnapshotResult.getSnapshot());
                    } catch (Exception e) {
                        displayMessage(a, "Exception reading snapshot: " + e.getMessage(), true);
                        return;
                    }
                    privateDeleteSnap(a, snapshotMetadata);
                    dismissProgressDialog(a);

                } else if (openSnapshotResult.getStatus().getStatusCode() == 4000) {
                    // 4000: snapshot not found, nothing to delete: the reset still restarts the screen
                    displayMessage(a, "No previous data found", false);
                    ((Activity) a).startActivity(((Activity) a).getIntent());
                    ((Activity) a).finish();
                } else {
                    displayMessage(a, "Load failed. Error: " + openSnapshotResult.getStatus().getStatusCode(), true);
                }
            }
        };
        open.setResultCallback(openCallback);
    }

    /**
     * a must be an Activity, because on success the screen is restarted by launching its own
     * intent and finishing the current instance.
     */
    private static void privateDeleteSnap(final Saveable a, SnapshotMetadata snapshotMetadata) {
        PendingResult<Snapshots.DeleteSnapshotResult> pendingResult = Games.Snapshots.delete(MyApplication.getContext().googleApiClient, snapshotMetadata);
        showProgressDialog(a, R.string.deleting);
        ResultCallback<Snapshots.DeleteSnapshotResult> deleteSnapshotResultResultCallback = new ResultCallback<Snapshots.DeleteSnapshotResult>() {
            @Override
            public void onResult(Snapshots.DeleteSnapshotResult deleteSnapshotResult) {
                if (deleteSnapshotResult.getStatus().isSuccess()) {
                    displayMessage(a, "Delete success", false);
                    ((Activity) a).startActivity(((Activity) a).getIntent());
                    ((Activity) a).finish();
                    dismissProgressDialog(a);

                } else
                    displayMessage(a, "Delete failed", true);
            }
        };
        pendingResult.setResultCallback(deleteSnapshotResultResultCallback);
    }

    /**
     * Opens the platform picker titled "Saved Games" with the add and delete buttons turned off;
     * the choice comes back through onActivityResult under RC_SELECT_SNAPSHOT.
     */
    private void savedGamesSelect(MainActivity a) {
        // -1: no limit on the number of saved games shown
        int maxNumberOfSavedGamesToShow = -1;
        Intent savedGamesIntent = Games.Snapshots
                .getSelectSnapshotIntent(MyApplication.getContext().googleApiClient,
                        "Saved Games",
                        false, false, maxNumberOfSavedGamesToShow);

        showProgressDialog(a, R.string.loading);
        a.startActivityForResult(savedGamesIntent, RC_SELECT_SNAPSHOT);
    }

    /**
     * onPreExecute runs on the UI thread and applies pending game-status changes before the played
     * time is read; doInBackground blocks on await, which is why it must stay off the main thread;
     * onPostExecute reports the outcome on the UI thread.
     */
    public void saveSnap(final Saveable a, final String stategame) {
        final String snapshotName = makeSnapshotName(APP_STATE_KEY);
        final byte[] data = stategame.getBytes();

        AsyncTask<Void, Void, Boolean> updateTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                MyApplication.getGameStatus().applyChanges();
                showProgressDialog(a, R.string.updatingSaveGame);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                GoogleApiClient gap = MyApplication.getContext().googleApiClient;
                if (!gap.isConnected()) {
                    Log.e(TAG, "GoogleApiClient is not connected");
                    return false;
                }
                // Here createIfNotFound is true, so the first save creates "Snapshot-0".
                Snapshots.OpenSnapshotResult open = Games.Snapshots.open(gap, snapshotName, true).await();
                if (!open.getStatus().isSuccess()) {
                    Log.w(TAG, "Could not open Snapshot for update.");
                    return false;
                }

                Snapshot snapshot = open.getSnapshot();
                snapshot.getMetadata();
                // The played time comes from the game status after applyChanges in onPreExecute,
                // so it reflects the changes just applied.
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                        .setPlayedTimeMillis(MyApplication.getGameStatus().getPlayedTime())
                        .build();
                snapshot.getSnapshotContents().writeBytes(data);
                // commitAndClose writes the bytes and the metadata change together; await blocks
                // until the service answers.
                Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose(gap, snapshot, metadataChange).await();

                // The leaderboard is picked by util.isCheater(), and the score is saldototale
                // times 1,000,000 computed in long arithmetic; saldototale 3 submits 3,000,000.
                // Submission happens before the commit status is checked.
                if (util.isCheater())
                    Games.Leaderboards.submitScore(MyApplication.getContext().googleApiClient, MyApplication.getContext().getString(R.string.leaderboard_worldwide_leaderboard), MyApplication.getGameStatus().saldototale * 100L * 10000L);
                else
                    Games.Leaderboards.submitScore(MyApplication.getContext().googleApiClient, MyApplication.getContext().getString(R.string.leaderboard_worldwide_notcheater), MyApplication.getGameStatus().saldototale * 100L * 10000L);

                if (!commit.getStatus().isSuccess()) {
                    Log.w(TAG, "Failed to commit Snapshot.");
                    return false;

                }
                // No failures
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean)
                    displayMessage(a, MyApplication.getContext().getString(R.string.saveSuccess), false);
                else
                    displayMessage(a, MyApplication.getContext().getString(R.string.saveFail), true);

                dismissProgressDialog(a);

            }
        };
        updateTask.execute();
    }

    /**
     * For example, stateKey 0 gives "Snapshot-0".
     */
    private String makeSnapshotName(int stateKey) {
        return "Snapshot-" + String.valueOf(stateKey);
    }

    private void updateUI() {

    }

    private String getData() {
        return "";

    }

    /**
     * Shows msg at once and hides it after 3000 ms only if the text is unchanged. If "Load
     * success" is followed one second later by "Delete success", the first timer finds other text
     * and leaves the view visible. getProgressText must not return null here.
     */
    private static void displayMessage(Saveable a, final String msg, boolean extended) {
        final TextView tv = a.getProgressText();

        tv.setText(msg);
        tv.setVisibility(View.VISIBLE);

        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv.getText().equals(msg))
                    tv.setVisibility(View.INVISIBLE);
            }
        }, 3000);

    }

    private void displayAppStateMetadata(MainActivity a, final int stateKey) {
        String sb = "Source: Cloud Save" +
                "\n" + "State Key: " + stateKey;
        displayMessage(a, sb, false);
    }

    /**
     * A null argument does nothing; otherwise the metadata is only written to the log at verbose
     * level.
     */
    private void displaySnapshotMetadata(SnapshotMetadata m) {
        if (m != null) {
            String sb = "Source: Saved Games" +
                    "\n" + "Description: " + m.getDescription() +
                    "\n" + "Name: " + m.getUniqueName() +
                    "\n" + "Last Modified: " + String.valueOf(m.getLastModifiedTimestamp()) +
                    "\n" + "Played Time: " + String.valueOf(m.getPlayedTime()) +
                    "\n" + "Cover Image URL: " + m.getCoverImageUrl();
            Log.v(TAG, sb);
        }
    }

    /**
     * Show a progress message for a saved games network request in the progress text.
     */
    private static void showProgressDialog(Saveable a, int loading) {
        // A null TextView is skipped, so progress is simply not shown.
        TextView pb = a.getProgressText();
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
            // setText(int) resolves the value as a string resource id, so callers pass R.string
            // constants.
            pb.setText(loading);
        }
    }

    /**
     * Currently does nothing.
     */
    private static void dismissProgressDialog(Saveable a) {
    }

}
