// Stand-in for the Google Play Games game-server service, which is not rebuilt here.
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Everything is kept in the client's memory; calls on a disconnected client record nothing. */
public final class Games {
	public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
			new com.google.android.gms.games.snapshot.Snapshots();

	private Games() {
	}

	/** Throws IllegalStateException when the client is not connected. */
	public static String getCurrentAccountName(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected");
		return "player@example.com";
	}

	/** There are no popups to show. */
	public static void setViewForPopups(GoogleApiClient client, View view) {
	}

	/** Status 0 when connected, 4 (sign-in required) when not. The caller disconnects. */
	public static PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<>(new Status(client.isConnected() ? 0 : 4));
	}

	public static final class Achievements {
		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			if (client.isConnected())
				client.unlocked.add(id);
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		/** The id is in the extra "com.google.android.gms.games.LEADERBOARD_ID". */
		public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", id);
		}

		/** Keeps the last submitted score for the id. */
		public static void submitScore(GoogleApiClient client, String id, long score) {
			if (client.isConnected())
				client.scores.put(id, score);
		}
	}

	public static final class Players {
		private Players() {
		}

		/** Null when the client is not connected. */
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? new Player("Player") : null;
		}
	}
}
