package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the score-ranking client library (no registry serves it): the part both controllers
 * share. A request reaches the ranking server stand-in only while the device has a connected
 * active network, and its outcome is reported on the activity's UI thread.
 */
public abstract class ScoreRequest {
	private Activity activity;
	private HttpCommunicationListener listener;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	void send(Runnable request) {
		ConnectivityManager connectivity =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		if (online) {
			request.run();
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onFinish(online);
			}
		});
	}
}
