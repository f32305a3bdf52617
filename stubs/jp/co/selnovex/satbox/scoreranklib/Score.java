package jp.co.selnovex.satbox.scoreranklib;

/**
 * Stand-in for the score-ranking client library (no registry serves it): one registered entry of a
 * ranking, a player's name and score.
 */
public class Score {
	private final String name;
	private final int score;

	Score(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
