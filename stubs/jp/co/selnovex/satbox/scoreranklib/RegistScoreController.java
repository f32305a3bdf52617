package jp.co.selnovex.satbox.scoreranklib;

/**
 * Stand-in for the score-ranking client library (no registry serves it): registers a player's
 * score in a ranking on the ranking server stand-in.
 */
public class RegistScoreController extends ScoreRequest {
	private final int rankingId;
	private final int score;
	private final String name;

	public RegistScoreController(int rankingId, int score, String name) {
		this.rankingId = rankingId;
		this.score = score;
		this.name = name;
	}

	public void registScore() {
		send(new Runnable() {
			public void run() {
				RankingServer.regist(rankingId, new Score(name, score));
			}
		});
	}
}
