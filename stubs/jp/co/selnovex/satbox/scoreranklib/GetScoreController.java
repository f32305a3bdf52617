package jp.co.selnovex.satbox.scoreranklib;

import java.util.List;

/**
 * Stand-in for the score-ranking client library (no registry serves it): fetches a ranking's high
 * scores from the ranking server stand-in.
 */
public class GetScoreController extends ScoreRequest {
	private final int rankingId;
	private int rank = Integer.MAX_VALUE;
	private boolean reverse;
	private List<Score> highScoreList;

	public GetScoreController(int rankingId) {
		this.rankingId = rankingId;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void getHighScore() {
		send(new Runnable() {
			public void run() {
				highScoreList = RankingServer.highScores(rankingId, rank, reverse);
			}
		});
	}

	public List<Score> getHighScoreList() {
		return highScoreList;
	}
}
