// Stand-in for the Google Play Games saved-games service, which is not rebuilt here.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	/** Null when the played time is left unchanged. */
	final Long playedTime;

	private SnapshotMetadataChange(Long playedTime) {
		this.playedTime = playedTime;
	}

	public static class Builder {
		private Long playedTime;

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			playedTime = playedTimeMillis;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(playedTime);
		}
	}
}
