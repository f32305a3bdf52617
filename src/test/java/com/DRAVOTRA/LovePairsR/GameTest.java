/*
 * Plays the memory game from the level menu and drives its 36 panels by id, reading numbers,
 * colours and locks off each panel and the counters, life icons and drawables off the screen. A
 * point counter starts at 99 and drops by one for each pair, each miss, and each time the lit life
 * icons run out; the icons clear one a second and relight after a pair. The game ends by starting
 * PSEnd with a Score string and finishing, once all 18 pairs are set or the counter reaches zero.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The game itself, started from the level menu: the deal, play, the timer and the end. */
public class GameTest extends HostTest {
	/**
	 * Play buttons by level index 0 to 2, so game(level) starts PS with that GameLevel.
	 */
	private static final int[] PLAY = {R.id.play_easy_button, R.id.play_normal_button, R.id.play_hard_button};
	/**
	 * Indexed by getPanelResource: 0 is the face-down image and 1 to 4 the colours a turned panel
	 * takes.
	 */
	private static final int[] PANEL_COLOURS = {R.drawable.pc_panel_0, R.drawable.pc_panel_1,
			R.drawable.pc_panel_2, R.drawable.pc_panel_3, R.drawable.pc_panel_4};

	private static Activity game(int level) throws Exception {
		Activity menu = LevelMenuTest.menu();
		menu.findViewById(PLAY[level]).performClick();
		return follow(menu);
	}

	/** Panels la1..la6, lb1..lf6, whose ids run on one after another in R. */
	private static RectImage panel(Activity game, int i) {
		return (RectImage) game.findViewById(R.id.la1 + i);
	}

	/**
	 * ImageViews are matched by their drawable and other views by their background, each given as
	 * the resource it was created from.
	 */
	private static int drawn(View view) {
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
				.getCreatedFromResId();
	}

	/**
	 * Counts lit icons among main_life1 to main_life10, whose ids are taken to follow one another
	 * like the panels'.
	 */
	private static int live(Activity game) {
		int live = 0;
		for (int i = 0; i < 10; i++) {
			if (drawn(game.findViewById(R.id.main_life1 + i)) == R.drawable.pc_life) {
				live++;
			}
		}
		return live;
	}

	/** The first other panel whose number is (same) or is not (!same) that of panel of. */
	private static int find(Activity game, int of, boolean same) {
		// Has no upper bound, so callers rely on the deal holding such a panel; every number is
		// dealt more than once and more than one number is dealt.
		for (int i = 0; ; i++) {
			if (i != of && (panel(game, i).getPanelNo() == panel(game, of).getPanelNo()) == same) {
				return i;
			}
		}
	}

	@Test
	public void eachLevelDealsItsNumbersAndColoursShuffledAndFaceDown() throws Exception {
		// Each row multiplies to 36: 6×3×2, 9×4×1 and 18×2×1.
		int[][] deals = {{6, 3, 2}, {9, 4, 1}, {18, 2, 1}}; // numbers, colours, copies of each
		for (int level = 0; level < 3; level++) {
			Activity game = game(level);
			Map<Integer, Integer> dealt = new HashMap<Integer, Integer>();
			boolean shuffled = false;
			for (int i = 0; i < 36; i++) {
				RectImage panel = panel(game, i);
				// Packs number and colour as number*10+colour, unique while colours stay below 10;
				// number 4 in colour 2 counts under 42.
				dealt.merge(panel.getPanelNo() * 10 + panel.getPanelResource(), 1, Integer::sum);
				// A deal left in order would give panel i the number i % n + 1, so one panel off
				// that pattern proves the shuffle.
				shuffled |= panel.getPanelNo() != i % deals[level][0] + 1;
				assertEquals("", panel.getText().toString());
				assertEquals(R.drawable.pc_panel_0, drawn(panel));
				assertFalse(panel.getPanelSet());
				assertTrue("panel " + i + " is laid out with no height", panel.getHeight() > 0);
			}
			Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
			for (int number = 1; number <= deals[level][0]; number++) {
				for (int colour = 1; colour <= deals[level][1]; colour++) {
					expected.put(number * 10 + colour, deals[level][2]);
				}
			}
			assertEquals(expected, dealt);
			assertTrue(shuffled);
			assertEquals("99", text(game, R.id.main_power));
		}
	}

	@Test
	public void aPairStaysUpLockedCostsOnePointAndRestartsTheTimer() throws Exception {
		Activity game = game(0);
		int first = 0;
		int second = find(game, first, true);
		RectImage panel = panel(game, first);
		// The first turn shows the number and colour on the panel and copies both to the first
		// counter.
		panel.performClick();
		assertEquals(String.valueOf(panel.getPanelNo()), panel.getText().toString());
		assertEquals(PANEL_COLOURS[panel.getPanelResource()], drawn(panel));
		assertEquals(String.valueOf(panel.getPanelNo()), text(game, R.id.main_cnt1));
		assertEquals(PANEL_COLOURS[panel.getPanelResource()], drawn(game.findViewById(R.id.main_cnt1)));
		// Five seconds clear five of the nine lit icons.
		idle(5);
		assertEquals(4, live(game));

		panel(game, second).performClick();
		idle(0);
		assertTrue(panel.getPanelSet() && panel(game, second).getPanelSet());
		assertTrue(panel.getPanelColor() && panel(game, second).getPanelColor());
		// The pair locks both panels face up, costs one point from 99 to 98 and relights nine
		// icons.
		assertEquals("98", text(game, R.id.main_power));
		assertEquals(9, live(game));
		SoundPool sounds = ReflectionHelpers.getField(game, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.se_true));
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());

		// Touching a locked panel blanks the counter and costs nothing.
		panel.performClick();
		assertEquals("", text(game, R.id.main_cnt1));
		assertEquals("98", text(game, R.id.main_power));
	}

	@Test
	public void aMissCostsOnePointAndTurnsBothBackAtTheNextTouch() throws Exception {
		Activity game = game(0);
		int miss = find(game, 0, false);
		// Picks a third panel whose number matches neither open one, so touching it cannot
		// complete a pair.
		int next = 1;
		while (panel(game, next).getPanelNo() == panel(game, 0).getPanelNo()
				|| panel(game, next).getPanelNo() == panel(game, miss).getPanelNo()) {
			next++;
		}
		panel(game, 0).performClick();
		panel(game, miss).performClick();
		assertEquals("98", text(game, R.id.main_power));
		assertTrue(panel(game, 0).getPanelColor() && panel(game, miss).getPanelColor());
		assertEquals(String.valueOf(panel(game, miss).getPanelNo()), text(game, R.id.main_cnt2));
		SoundPool sounds = ReflectionHelpers.getField(game, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.se_false));
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// A miss buzzes this pattern, where a pair buzzes once for 100 ms.
		assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(vibrator).getPattern());

		// The next touch turns the two missed panels face down and opens the touched one as a new
		// first pick.
		panel(game, next).performClick();
		assertFalse(panel(game, 0).getPanelColor() || panel(game, miss).getPanelColor());
		assertTrue(panel(game, next).getPanelColor());
		assertEquals(String.valueOf(panel(game, next).getPanelNo()), text(game, R.id.main_cnt1));
		assertEquals("", text(game, R.id.main_cnt2));

		// Touching the open panel again is neither a pair nor a miss.
		panel(game, next).performClick();
		assertEquals("", text(game, R.id.main_cnt2));
		assertEquals("98", text(game, R.id.main_power));
	}

	@Test
	public void aLifeIconClearsEachSecondAndTheTenthCostsAPoint() throws Exception {
		Activity game = game(0);
		// Play begins with nine icons lit and the tenth already cleared.
		assertEquals(9, live(game));
		assertEquals(R.drawable.pc_life_clear, drawn(game.findViewById(R.id.main_life10)));
		idle(8);
		assertEquals(1, live(game));
		assertEquals(R.drawable.pc_life, drawn(game.findViewById(R.id.main_life1)));
		assertEquals("99", text(game, R.id.main_power));
		// Worked: the ninth second clears the last lit icon, which costs a point and relights all
		// ten.
		idle(1);
		assertEquals("98", text(game, R.id.main_power));
		assertEquals(10, live(game));
	}

	@Test
	public void theTimerWaitsWhileTheGameIsAway() throws Exception {
		ActivityController<PS> game = Robolectric.buildActivity(PS.class, new Intent().putExtra("GameLevel", 0)).setup();
		// While paused for 30 seconds nothing ticks; after resume the count starts again from nine
		// lit icons.
		game.pause();
		idle(30);
		assertEquals("99", text(game.get(), R.id.main_power));
		assertEquals(9, live(game.get()));
		game.resume();
		idle(8);
		assertEquals(1, live(game.get()));
		assertEquals("99", text(game.get(), R.id.main_power));
	}

	@Test
	public void theEighteenthPairEndsTheGameWithTheScore() throws Exception {
		Activity game = game(0);
		// Pairs each unset panel with the next unset one of its number; the inner loop ends
		// because every number is dealt an even number of times.
		for (int i = 0; i < 36; i++) {
			if (!panel(game, i).getPanelSet()) {
				int pair = i + 1;
				while (panel(game, pair).getPanelSet() || panel(game, pair).getPanelNo() != panel(game, i).getPanelNo()) {
					pair++;
				}
				panel(game, i).performClick();
				panel(game, pair).performClick();
			}
		}
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(PSEnd.class.getName(), end.getComponent().getClassName());
		// Worked: level 0 is sent as 1 and 18 pairs take 99 down to 81; the lost games below end
		// in 0 instead.
		assertEquals("1811", end.getStringExtra("Score"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void aCountReachingZeroEndsTheGameAsLost() throws Exception {
		Activity game = game(0);
		int miss = find(game, 0, false);
		// Each two touches make one miss, since touching panel 0 again first turns the last miss
		// back; 99 misses take the counter from 99 to zero.
		for (int i = 0; i < 99; i++) {
			panel(game, 0).performClick();
			panel(game, miss).performClick();
		}
		assertEquals("1000", shadowOf(game).getNextStartedActivity().getStringExtra("Score"));

		game = game(1);
		// Worked: the first point goes after 9 seconds and each of the other 98 after ten more,
		// 989 seconds in all.
		idle(9 + 98 * 10);
		assertEquals("2000", shadowOf(game).getNextStartedActivity().getStringExtra("Score"));
		assertTrue(game.isFinishing());
		idle(1);
	}

	@Test
	public void backDuringPlayOpensTheMenu() throws Exception {
		Activity game = game(2);
		back(game);
		assertEquals(PSMenu.class, follow(game).getClass());
		assertTrue(game.isFinishing());
	}
}
