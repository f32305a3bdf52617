package jp.co.selnovex.satbox.scoreranklib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the score-ranking server, a game's server that is not rebuilt here: it keeps each
 * ranking's entries in this process while it runs.
 */
final class RankingServer {
	private static final Map<Integer, List<Score>> rankings = new HashMap<Integer, List<Score>>();

	private RankingServer() {
	}

	static synchronized void regist(int rankingId, Score score) {
		if (!rankings.containsKey(rankingId)) {
			rankings.put(rankingId, new ArrayList<Score>());
		}
		rankings.get(rankingId).add(score);
	}

	/**
	 * Best first, or lowest first when reverse is set, at most rank entries; equal scores keep the
	 * order they were registered in.
	 */
	static synchronized List<Score> highScores(int rankingId, int rank, final boolean reverse) {
		List<Score> scores = new ArrayList<Score>();
		if (rankings.containsKey(rankingId)) {
			scores.addAll(rankings.get(rankingId));
		}
		Collections.sort(scores, new Comparator<Score>() {
			public int compare(Score s1, Score s2) {
				return reverse ? s1.getScore() - s2.getScore() : s2.getScore() - s1.getScore();
			}
		});
		return new ArrayList<Score>(scores.subList(0, Math.min(rank, scores.size())));
	}
}
