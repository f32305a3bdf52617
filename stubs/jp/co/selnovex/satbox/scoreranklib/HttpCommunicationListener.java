package jp.co.selnovex.satbox.scoreranklib;

/**
 * Stand-in for the score-ranking client library (no registry serves it): the callback a request
 * reports through, true when done and false when the server could not be reached.
 */
public interface HttpCommunicationListener {
	void onFinish(boolean result);
}
