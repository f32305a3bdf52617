/*
 * Reaches the level menu the way a player does, from the launcher's title through Start, and
 * checks where its buttons and Back lead. GameTest and RankingTest use menu() as their way in.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;

import jp.co.selnovex.satbox.rankresource.GameRankMy;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The level menu, reached from the title's Start button. */
public class LevelMenuTest extends HostTest {

	static Activity menu() throws Exception {
		Activity title = launch();
		title.findViewById(R.id.title_bt_start).performClick();
		return follow(title);
	}

	@Test
	public void levelButtonsStartTheGameAndTheRankingAtTheirLevel() throws Exception {
		Activity menu = menu();
		int[] play = {R.id.play_easy_button, R.id.play_normal_button, R.id.play_hard_button};
		int[] rank = {R.id.rank_easy_button, R.id.rank_normal_button, R.id.rank_hard_button};
		// The menu is not reopened between taps, so all six buttons are pressed on one screen,
		// even after it has started finishing.
		for (int level = 0; level < 3; level++) {
			menu.findViewById(play[level]).performClick();
			Intent game = shadowOf(menu).getNextStartedActivity();
			assertEquals(PS.class.getName(), game.getComponent().getClassName());
			assertEquals(level, game.getIntExtra("GameLevel", -1));

			menu.findViewById(rank[level]).performClick();
			Intent ranking = shadowOf(menu).getNextStartedActivity();
			assertEquals(GameRankMy.class.getName(), ranking.getComponent().getClassName());
			assertEquals(level, ranking.getIntExtra("GameLevel", -1));
		}
		SoundPool sounds = ReflectionHelpers.getField(menu, "soundPool");
		// Three play taps and three ranking taps, each playing the same sound.
		assertEquals(6, shadowOf(sounds).getResourcePlaybacks(R.raw.se_next).size());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backOpensTheTitle() throws Exception {
		Activity menu = menu();
		// Back leads to the title rather than closing the app.
		back(menu);
		assertEquals(PSTitle.class, follow(menu).getClass());
		assertTrue(menu.isFinishing());
	}
}
