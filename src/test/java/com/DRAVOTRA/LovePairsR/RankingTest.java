/*
 * Covers the local ranking, 99 slots per level kept in the preferences under score and date keys
 * numbered 01 to 99, and the world ranking read per level through the score library. Scores reach
 * the local list by opening PSEnd, and the world list by the end screen's upload or by
 * RegistScoreController directly. The world screen returns to the local one on Back and falls back
 * to the title when offline.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.util.List;

import jp.co.selnovex.satbox.rankresource.GameRankMy;
import jp.co.selnovex.satbox.rankresource.GameRankWorld;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The local and world rankings, reached from the level menu's ranking buttons. */
public class RankingTest extends HostTest {

	/**
	 * Opens the level menu and follows one of its ranking buttons.
	 */
	private static Activity ranking(int button) throws Exception {
		Activity menu = LevelMenuTest.menu();
		menu.findViewById(button).performClick();
		return follow(menu);
	}

	/** Where the row that ends with the given name and score stands; it must be listed. */
	private static int place(List<String> rows, String entry) {
		// Throws rather than returning -1, so a missing entry fails with its name instead of a
		// wrong comparison.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).endsWith(entry)) {
				return i;
			}
		}
		throw new AssertionError(entry.trim() + " is not listed");
	}

	@Test
	public void localRankingListsTheLevelsBest99AndLeadsToTheWorldRanking() throws Exception {
		// Level digit 1 stores 70 and then 81 in the local list for level 1.
		EndTest.end("1701");
		EndTest.end("1811");
		Activity ranking = ranking(R.id.rank_easy_button);
		assertEquals("My Ranking Best99", text(ranking, R.id.rankname));
		List<String> rows = rows(ranking);
		assertEquals(99, rows.size());
		// Rank, score and saving time; only the pattern is checked, since the time is the clock's.
		assertTrue(rows.get(0), rows.get(0).matches("1 81 \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(rows.get(1), rows.get(1).startsWith("2 70 "));
		// Slots never filled show score 0 and a placeholder date, so the list still has 99 rows
		// with two scores stored.
		assertEquals("99 0 9999/99/99 99:99:99", rows.get(98));
		// The adapter alone could give 99 rows while the view shows nothing, so its laid-out
		// children are checked too.
		assertTrue("the list shows no row", ((ListView) ranking.findViewById(R.id.ranklistview)).getChildCount() > 0);

		ranking.findViewById(R.id.rank_tx_touch).performClick();
		Intent world = shadowOf(ranking).getNextStartedActivity();
		assertEquals(GameRankWorld.class.getName(), world.getComponent().getClassName());
		// The touch text opens the world ranking for the same level index.
		assertEquals(0, world.getIntExtra("GameLevel", -1));

		back(ranking);
		assertEquals(PSMenu.class, follow(ranking).getClass());
	}

	@Test
	public void aNewEntryGoesBelowItsTiesAndTheHundredthDropsOff() {
		SharedPreferences.Editor stored = prefs().edit();
		// Fills all 99 slots of level 3 with 50 and dates ending in the slot number, so any shift
		// shows in the dates.
		for (int rank = 1; rank <= 99; rank++) {
			String no = String.format("%02d", rank);
			stored.putInt("MyScorelevel3" + no, 50).putString("MyDatelevel3" + no, "2000/01/01 00:00:" + no);
		}
		stored.commit();
		EndTest.end("3501");
		// A new 50 sorts below the 99 equal scores, into a 100th place that drops off, so slot 99
		// keeps its date.
		assertEquals("2000/01/01 00:00:99", prefs().getString("MyDatelevel399", null));

		EndTest.end("3601");
		assertEquals(60, prefs().getInt("MyScorelevel301", 0));
		// Worked: 60 goes into slot 01 and each 50 moves down one, so slot 02 holds slot 01's date
		// and slot 99 holds slot 98's.
		assertEquals("2000/01/01 00:00:01", prefs().getString("MyDatelevel302", null));
		assertEquals("2000/01/01 00:00:98", prefs().getString("MyDatelevel399", null));
	}

	@Test
	public void worldRankingListsUpTo99RegisteredScoresBestFirst() throws Exception {
		// Level digit 2 means GameLevel 1; this screen's 50 points are uploaded later as Low.
		Activity end = EndTest.end("2501");
		// Adds 100 entries scoring 0 to 99, so more than 99 exist and the list must be cut.
		for (int score = 0; score < 100; score++) {
			RegistScoreController entry = new RegistScoreController(58, score, "Bulk");
			entry.setActivity(end);
			entry.setOnFinishListener(result -> { });
			entry.registScore();
		}
		EndTest.upload(end, "Low");
		EndTest.upload(EndTest.end("2801"), "High");
		EndTest.upload(EndTest.end("2651"), "Mid");

		Activity ranking = ranking(R.id.rank_normal_button);
		ranking.findViewById(R.id.rank_tx_touch).performClick();
		Activity world = follow(ranking);
		assertEquals("World Ranking", text(world, R.id.rankname));
		List<String> rows = rows(world);
		assertEquals(99, rows.size());
		int last = Integer.MAX_VALUE;
		for (int i = 0; i < rows.size(); i++) {
			// Columns are rank, name and score; no name here has a space, so index 2 is the score.
			String[] columns = rows.get(i).split(" ");
			assertEquals(String.valueOf(i + 1), columns[0]);
			assertTrue(rows.get(i), Integer.parseInt(columns[2]) <= last);
			last = Integer.parseInt(columns[2]);
		}
		// 80, 65 and 50 each tie with a bulk score, so only the order of the three named entries
		// is checked.
		assertTrue(place(rows, " High 80") < place(rows, " Mid 65"));
		assertTrue(place(rows, " Mid 65") < place(rows, " Low 50"));

		back(world);
		Activity mine = follow(world);
		assertEquals(GameRankMy.class, mine.getClass());
		assertEquals("My Ranking Best99", text(mine, R.id.rankname));
		// Back carries the world screen's level index to the local ranking.
		assertEquals(1, mine.getIntent().getIntExtra("GameLevel", -1));
	}

	@Test
	public void offlineWorldRankingFailsBackToTheTitle() throws Exception {
		offline();
		Activity world = start(GameRankWorld.class, new Intent().putExtra("GameLevel", 0));
		// The failure shows a toast and then opens the title rather than the menu.
		assertEquals("High score acquisition failure.", ShadowToast.getTextOfLatestToast());
		assertEquals(PSTitle.class, follow(world).getClass());
		assertTrue(world.isFinishing());
	}
}
