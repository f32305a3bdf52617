/*
 * Drives the clear screen with Score extras in the form PS sends, where the first digit is the
 * level and the next two the points, and checks its texts, the stage score it saves and the level
 * that Next deals. Both runs in the first test share the preferences, so the second screen's
 * cleared sum already holds the first stage's points.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/** The clear screen, started with a Score extra in PS's form. */
public class ClearTest extends HostTest {

	@Test
	public void showsTheLevelsScoresSavesThemAndNextPlaysTheFollowingLevel() throws Exception {
		Activity clear = start(PSClear.class, new Intent().putExtra("Score", "1811"));
		assertEquals("LEVEL   1", text(clear, R.id.clear_tx_level));
		assertEquals("LOVE   :81", text(clear, R.id.clear_tx_score));
		assertEquals("CLEARED:0", text(clear, R.id.clear_tx_clear));
		// Worked: with no earlier stage stored, cleared is 0 and the total is 0 + 81.
		assertEquals("TOTAL  :81", text(clear, R.id.clear_tx_total));
		assertEquals(81, prefs().getInt("StageLv1", 0));

		clear.findViewById(R.id.clear_bt_next).performClick();
		Activity game = follow(clear);
		int highest = 0;
		// Level 2's deal tops out at 9, so the largest panel number shows which level Next
		// started.
		for (int i = 0; i < 36; i++) {
			highest = Math.max(highest, ((RectImage) game.findViewById(R.id.la1 + i)).getPanelNo());
		}
		assertEquals("level 2 deals numbers 1-9", 9, highest);

		clear = start(PSClear.class, new Intent().putExtra("Score", "2701"));
		assertEquals("CLEARED:81", text(clear, R.id.clear_tx_clear));
		// Worked: the 81 saved under StageLv1 plus this run's 70 gives 151, and this stage goes
		// under its own key.
		assertEquals("TOTAL  :151", text(clear, R.id.clear_tx_total));
		assertEquals(70, prefs().getInt("StageLv2", 0));
	}

	@Test
	public void endAndBackOpenTheTitle() throws Exception {
		Activity clear = start(PSClear.class, new Intent().putExtra("Score", "1811"));
		clear.findViewById(R.id.clear_bt_end).performClick();
		assertEquals(PSTitle.class, follow(clear).getClass());
		assertTrue(clear.isFinishing());

		clear = start(PSClear.class, new Intent().putExtra("Score", "1811"));
		back(clear);
		assertEquals(PSTitle.class, follow(clear).getClass());
	}
}
