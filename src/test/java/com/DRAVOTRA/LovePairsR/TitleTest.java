/*
 * Launches the title as the launcher does and checks Start, the SAT button, Back and the music,
 * reading the private sound pool and music player by field name. The music test relaunches with
 * BGM stored off and expects the player left stopped.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The title screen: Start, the SAT link, Back and the opening music. */
public class TitleTest extends HostTest {

	@Test
	public void startPlaysItsSoundAndOpensTheMenuOnce() throws Exception {
		Activity title = launch();
		// Start plays its sound, starts the menu and finishes the title.
		title.findViewById(R.id.title_bt_start).performClick();
		SoundPool sounds = ReflectionHelpers.getField(title, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.se_title));
		assertEquals(PSMenu.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		assertTrue(title.isFinishing());

		// A second tap after the title is finishing starts nothing more, so a double tap cannot
		// open two menus.
		title.findViewById(R.id.title_bt_start).performClick();
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void satButtonOpensThePublishersMarketSearch() throws Exception {
		Activity title = launch();
		title.findViewById(R.id.title_bt_sat).performClick();
		Intent view = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://search?q=pub:ExamplePublisher", view.getDataString());
	}

	@Test
	public void backClosesTheTitle() throws Exception {
		Activity title = launch();
		back(title);
		// Back finishes the title and opens no other screen.
		assertTrue(title.isFinishing());
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void openingMusicStartsOnlyWithBgmOn() throws Exception {
		MediaPlayer music = ReflectionHelpers.getField(launch(), "mediaplayer");
		assertTrue(music.isPlaying());
		// The music is set to loop while BGM is on.
		assertTrue(music.isLooping());

		prefs().edit().putBoolean("bgmflg", false).commit();
		music = ReflectionHelpers.getField(launch(), "mediaplayer");
		assertFalse(music.isPlaying());
	}
}
