/*
 * Reports the player's id, name, nation and total balance to the ranking server and fetches a
 * ranking of the asked size. inizialize builds the query and calls execute. doInBackground
 * downloads and parses off the main thread. onPostExecute hands the result to the RankingActivity,
 * or calls setError.
 */
package fenrelia.scratch;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import fenrelia.MyApplication;
import fenrelia.scratchdemo.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the player's score to the ranking server and downloads the world or national ranking
 * for a RankingActivity, off the main thread.
 */
public class ADownloadScore extends AsyncTask<String, Void, XMLparser> {
	RankingActivity activity;

	/**
	 * An AsyncTask runs only once, so each request needs a new ADownloadScore, started from the
	 * main thread.
	 */
	public void inizialize(RankingActivity a) {
		activity = a;
		a.setLoading();
		String address = Uri.parse(a.getString(R.string.ranking_server)).buildUpon()
				.appendQueryParameter("id", "" + MyApplication.getGameStatus().id)
				.appendQueryParameter("name", a.name)
				.appendQueryParameter("nation", a.nation)
				.appendQueryParameter("score", "" + MyApplication.getGameStatus().saldototale)
				.appendQueryParameter("mode", a.mode == RankingActivity.COUNTRY ? "country" : "world")
				.appendQueryParameter("size", "" + a.size)
				.build().toString();
		execute(address);
	}

	@Override
	protected XMLparser doInBackground(String... address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address[0]).openConnection();
			// Five seconds for the connection and for each read, so a silent server ends in the
			// catch below.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			InputStream in = connection.getInputStream();
			try {
				return new XMLparser(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure ends as null, from a timeout or an HTTP error status to malformed XML or
			// an unreadable number.
			Log.e("ADownloadScore", "ranking download failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(XMLparser parser) {
		if (parser == null) {
			activity.setError();
			return;
		}
		activity.mParser = parser;
		activity.position = parser.position;
		activity.nposition = parser.nposition;
		activity.getScore();
		activity.refreshinfo();
	}
}
