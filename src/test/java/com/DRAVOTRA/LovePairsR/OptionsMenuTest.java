/*
 * Runs the same options items on five screens: title, level menu, game, clear and end. The
 * vibration and music items flip flags in the shared preferences, so a switch made on one screen
 * shows in the next screen's menu title. The link items open view intents whose targets differ
 * between screens, and End finishes the screen it is chosen on.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The options menu of every screen that inflates R.menu.menu. */
public class OptionsMenuTest extends HostTest {

	/**
	 * The order is fixed and matches the rows of links in the link test.
	 */
	private Activity[] screens() throws Exception {
		return new Activity[] {
				launch(),
				start(PSMenu.class, new Intent()),
				start(PS.class, new Intent().putExtra("GameLevel", 0)),
				start(PSClear.class, new Intent().putExtra("Score", "1811")),
				start(PSEnd.class, new Intent().putExtra("Score", "1811")) };
	}

	/**
	 * The menu is opened before its items are read and closed again after.
	 */
	private static String menuTitle(Activity screen, int item) {
		screen.openOptionsMenu();
		String title = shadowOf(screen).getOptionsMenu().findItem(item).getTitle().toString();
		screen.closeOptionsMenu();
		return title;
	}

	@Test
	public void vibratorItemFlipsTheSettingThatEveryScreenShares() throws Exception {
		Activity[] screens = screens();
		Vibrator vibrator = (Vibrator) screens[0].getSystemService(Context.VIBRATOR_SERVICE);
		boolean on = true;
		// Two rounds over an odd number of screens: each screen switches it off once and on once,
		// starting from what the screen before it left.
		for (int round = 0; round < 2; round++) {
			for (Activity screen : screens) {
				// The title names the state a tap gives, so Off shows while vibration is on.
				assertEquals(on ? "Vibrator(Off)" : "Vibrator(On)", menuTitle(screen, R.id.menu_vib_switch));
				shadowOf(screen).clickMenuItem(R.id.menu_vib_switch);
				on = !on;
				// The default is the opposite of the expected value, so the check fails unless the
				// screen really stored the flag.
				assertEquals(on, prefs().getBoolean("vibflg", !on));
				// Switching on buzzes for 100 ms; switching off starts no buzz.
				assertEquals(on, shadowOf(vibrator).isVibrating());
				if (on) {
					assertEquals(100, shadowOf(vibrator).getMilliseconds());
				}
				// A second passes so the 100 ms buzz has ended before the next screen switches
				// vibration off and expects none.
				idle(1);
			}
		}
	}

	@Test
	public void bgmItemPausesAndRestartsTheMusicOnTitleAndGame() throws Exception {
		Activity[] screens = screens();
		// Only the title and the game hold a music player; their places in screens() are 0 and 2.
		for (Activity screen : new Activity[] {screens[0], screens[2]}) {
			MediaPlayer music = ReflectionHelpers.getField(screen, "mediaplayer");
			assertTrue(music.isPlaying());
			assertEquals("BGM(Off)", menuTitle(screen, R.id.menu_snd_switch));

			shadowOf(screen).clickMenuItem(R.id.menu_snd_switch);
			// Off both stores false and pauses the same player object the screen holds.
			assertFalse(prefs().getBoolean("bgmflg", true));
			assertFalse(music.isPlaying());
			assertEquals("BGM(On)", menuTitle(screen, R.id.menu_snd_switch));

			shadowOf(screen).clickMenuItem(R.id.menu_snd_switch);
			assertTrue(prefs().getBoolean("bgmflg", false));
			assertTrue(music.isPlaying());
		}

		// Started with BGM off, both start it from the menu and restart it after a pause.
		prefs().edit().putBoolean("bgmflg", false).commit();
		for (ActivityController<?> screen : new ActivityController<?>[] {
				Robolectric.buildActivity(PSTitle.class).setup(),
				Robolectric.buildActivity(PS.class, new Intent().putExtra("GameLevel", 0)).setup() }) {
			// Turning BGM on from the menu must start music that did not start at creation;
			// idle(0) runs what the tap posts, and the pause and resume check it plays again
			// after.
			shadowOf(screen.get()).clickMenuItem(R.id.menu_snd_switch);
			idle(0);
			screen.pause().resume();
			MediaPlayer music = ReflectionHelpers.getField(screen.get(), "mediaplayer");
			assertTrue(music.isPlaying());
		}
	}

	@Test
	public void linkItemsOpenTheirPagesAndEndFinishes() throws Exception {
		// Rows follow screens(): the title, menu and end screens share one pair of targets, the
		// game and clear screens another.
		String[][] links = {
				{"market://search?q=pub:ExamplePublisher", "http://www.publisher.example/"},
				{"market://search?q=pub:ExamplePublisher", "http://www.publisher.example/"},
				{"market://search?q=pub:Example-Publisher", "http://www.developer.example/"},
				{"market://search?q=pub:Example-Publisher", "http://www.developer.example/"},
				{"market://search?q=pub:ExamplePublisher", "http://www.publisher.example/"} };
		Activity[] screens = screens();
		for (int i = 0; i < screens.length; i++) {
			// Each tap is read right after it, so the market and home intents are not mixed up.
			shadowOf(screens[i]).clickMenuItem(R.id.menu_apk);
			Intent apps = shadowOf(screens[i]).getNextStartedActivity();
			shadowOf(screens[i]).clickMenuItem(R.id.menu_hp);
			Intent home = shadowOf(screens[i]).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, apps.getAction());
			assertEquals(links[i][0], apps.getDataString());
			assertEquals(Intent.ACTION_VIEW, home.getAction());
			assertEquals(links[i][1], home.getDataString());

			assertFalse(screens[i].isFinishing());
			// End finishes the screen without starting another.
			shadowOf(screens[i]).clickMenuItem(R.id.menu_end);
			assertTrue(screens[i].isFinishing());
		}
	}
}
