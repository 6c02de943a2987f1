// Stand-in for the Google Play Games saved-games service, which is not rebuilt here.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** The bytes of an open snapshot; copies go in and out. */
public class SnapshotContents {
	byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public byte[] readFully() throws IOException {
		return data.clone();
	}

	public void writeBytes(byte[] content) {
		data = content.clone();
	}
}
