// Stand-in for the Google Play Games saved-games service, which is not rebuilt here.
package com.google.android.gms.games.snapshot;

/** Only the name and played time are kept; the other fields have fixed values. */
public class SnapshotMetadata {
	private final String uniqueName;
	private final long playedTime;

	SnapshotMetadata(String uniqueName, long playedTime) {
		this.uniqueName = uniqueName;
		this.playedTime = playedTime;
	}

	public long getPlayedTime() {
		return playedTime;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getDescription() {
		return "";
	}

	public long getLastModifiedTimestamp() {
		return 0L;
	}

	/** No cover images here. */
	public String getCoverImageUrl() {
		return null;
	}
}
