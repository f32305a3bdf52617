package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Test;

/**
 * The start: the launcher entry opens the title screen, whose words are printed, and its Start
 * button opens the level menu.
 */
public class StartTest extends HostTest {

	@Test
	public void launcherEntryShowsTitleAndStartOpensMenu() throws Exception {
		Activity title = launch();
		Button start = (Button) title.findViewById(R.id.title_bt_start);
		ImageButton sat = (ImageButton) title.findViewById(R.id.title_bt_sat);
		System.out.println(title.getPackageManager().getApplicationLabel(title.getApplicationInfo())
				+ " - title screen: [" + start.getText() + "] [" + sat.getContentDescription() + "]");
		assertTrue(title instanceof PSTitle);

		start.performClick();
		assertEquals(PSMenu.class, follow(title).getClass());
	}
}
