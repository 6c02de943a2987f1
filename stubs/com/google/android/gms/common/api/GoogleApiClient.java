// Stand-in for the Google Play services sign-in/game-server client, which is not rebuilt here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connecting always succeeds at once. The client also holds the in-memory "cloud" used by Games,
 * so every new client starts empty. The collections are thread-safe because saves run on a
 * background thread.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** A saved game as kept in the cloud: its bytes and played time in milliseconds. */
	public record SavedGame(byte[] data, long playedTime) {
	}

	/** Saved games by unique name. */
	public final Map<String, SavedGame> snapshots = new ConcurrentHashMap<>();
	/** Unique names of the saves opened and not yet committed or discarded. */
	public final Set<String> openSnapshots = ConcurrentHashMap.newKeySet();
	/** Ids of the unlocked achievements. */
	public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
	/** Last submitted score by leaderboard id. */
	public final Map<String, Long> scores = new ConcurrentHashMap<>();

	private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
	private volatile boolean connected;

	private GoogleApiClient() {
	}

	/** Connects at once and calls every onConnected(null) on this thread; no-op when connected. */
	public void connect() {
		if (connected)
			return;
		connected = true;
		for (ConnectionCallbacks c : callbacks)
			c.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks.add(callbacks);
			return this;
		}

		/** Accepted but never called: connecting here cannot fail. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
