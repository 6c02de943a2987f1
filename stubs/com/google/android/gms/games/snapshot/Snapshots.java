// Stand-in for the Google Play Games saved-games service, which is not rebuilt here.
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.SavedGame;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Saved games live in the client's snapshots map by unique name. Results are ready at once.
 * A save stays open from open until commitAndClose or discardAndClose, and can't be opened again
 * meanwhile. Status codes: 0 success, 4 client not connected, 4000 snapshot not found, 4002 the
 * save is already open.
 */
public class Snapshots {
	private static final int NOT_CONNECTED = 4;
	private static final int NOT_FOUND = 4000;
	private static final int ALREADY_OPEN = 4002;

	public static class OpenSnapshotResult extends Status {
		private final Snapshot snapshot;

		OpenSnapshotResult(int code, Snapshot snapshot) {
			super(code);
			this.snapshot = snapshot;
		}

		/** Null unless the status is a success. */
		public Snapshot getSnapshot() {
			return snapshot;
		}
	}

	public static class CommitSnapshotResult extends Status {
		CommitSnapshotResult(int code) {
			super(code);
		}
	}

	public static class DeleteSnapshotResult extends Status {
		DeleteSnapshotResult(int code) {
			super(code);
		}
	}

	/** The conflict policy is ignored: there is only one copy of each save. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create,
			int conflictPolicy) {
		return open(client, name, create);
	}

	/** With create, a missing name is stored as an empty save with played time 0. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create) {
		if (!client.isConnected())
			return new PendingResult<>(new OpenSnapshotResult(NOT_CONNECTED, null));
		SavedGame saved = client.snapshots.get(name);
		if (saved == null) {
			if (!create)
				return new PendingResult<>(new OpenSnapshotResult(NOT_FOUND, null));
			saved = new SavedGame(new byte[0], 0L);
			client.snapshots.put(name, saved);
		}
		if (!client.openSnapshots.add(name))
			return new PendingResult<>(new OpenSnapshotResult(ALREADY_OPEN, null));
		Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, saved.playedTime()),
				new SnapshotContents(saved.data()));
		return new PendingResult<>(new OpenSnapshotResult(0, snapshot));
	}

	/** Stores the contents under the snapshot's name, with the change's played time if it set one. */
	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		if (!client.isConnected())
			return new PendingResult<>(new CommitSnapshotResult(NOT_CONNECTED));
		SnapshotMetadata m = snapshot.getMetadata();
		long playedTime = change.playedTime != null ? change.playedTime : m.getPlayedTime();
		byte[] data = snapshot.getSnapshotContents().data.clone();
		client.snapshots.put(m.getUniqueName(), new SavedGame(data, playedTime));
		client.openSnapshots.remove(m.getUniqueName());
		return new PendingResult<>(new CommitSnapshotResult(0));
	}

	/** Closes the snapshot without storing its contents. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		client.openSnapshots.remove(snapshot.getMetadata().getUniqueName());
	}

	public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
		if (!client.isConnected())
			return new PendingResult<>(new DeleteSnapshotResult(NOT_CONNECTED));
		boolean removed = metadata != null && client.snapshots.remove(metadata.getUniqueName()) != null;
		return new PendingResult<>(new DeleteSnapshotResult(removed ? 0 : NOT_FOUND));
	}

	/**
	 * Reads the unique name stored as a String under "com.google.android.gms.games.SNAPSHOT_METADATA"
	 * (played time 0). Null when the bundle or the name is absent.
	 */
	public SnapshotMetadata getSnapshotFromBundle(Bundle extras) {
		String name = extras == null ? null : extras.getString("com.google.android.gms.games.SNAPSHOT_METADATA");
		return name == null ? null : new SnapshotMetadata(name, 0L);
	}

	/** No picker screen exists; this is a plain Intent. */
	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
	}
}
