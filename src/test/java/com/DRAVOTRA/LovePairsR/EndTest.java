/*
 * Drives the end screen from Score extras and its name dialog, then reads a level's world ranking
 * back to see what an upload stored. The upload helper opens the dialog, writes the name straight
 * into the screen's private edit field, confirms, and then idles so that work posted by the tap
 * runs. The tests show the level digit choosing both the local score key and the world ranking
 * that receives the entry, and a failed upload leaving the button enabled for another try.
 */
package com.DRAVOTRA.LovePairsR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import jp.co.selnovex.satbox.rankresource.GameRankWorld;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The end screen, started with the Score extra that PS sends, and its score upload. */
public class EndTest extends HostTest {

	static Activity end(String score) {
		return start(PSEnd.class, new Intent().putExtra("Score", score));
	}

	/** Opens the name dialog, types the name and taps OK. */
	static void upload(Activity end, String name) {
		end.findViewById(R.id.end_bt_score).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) ReflectionHelpers.getField(end, "_editText")).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the OK tap left queued on the main thread before the caller checks the toast,
		// the preferences and the button.
		idle(0);
	}

	static List<String> world(int level) {
		return rows(start(GameRankWorld.class, new Intent().putExtra("GameLevel", level)));
	}

	@Test
	public void showsTheResultRecordsTheTotalAndRestartOrBackOpenTheMenu() throws Exception {
		Activity end = end("2351");
		assertEquals("FAINAL SCORE", text(end, R.id.end_tx_title));
		assertEquals("LOVE   :35", text(end, R.id.end_tx_score));
		// The points are saved under level 2's key with rank 01, the first slot of that level's
		// local list.
		assertEquals(35, prefs().getInt("MyScorelevel201", 0));
		end.findViewById(R.id.end_bt_end).performClick();
		assertEquals(PSMenu.class, follow(end).getClass());
		assertTrue(end.isFinishing());

		// A lost game's Score string gives the other title and zero love; Back from here also
		// leads to the level menu.
		end = end("3000");
		assertEquals("GAME OVER", text(end, R.id.end_tx_title));
		assertEquals("LOVE   :0", text(end, R.id.end_tx_score));
		back(end);
		assertEquals(PSMenu.class, follow(end).getClass());
	}

	@Test
	public void uploadRegistersTheTotalUnderASixLetterNameOnce() throws Exception {
		Activity end = end("1811");
		end.findViewById(R.id.end_bt_score).performClick();
		// With no name stored the field starts with a default; dismissing this dialog sends
		// nothing, so the next step opens a fresh one.
		assertEquals("Player", ((EditText) ReflectionHelpers.getField(end, "_editText")).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		upload(end, "Winner7");
		assertEquals("Winner", prefs().getString("username", null));
		assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
		assertFalse(end.findViewById(R.id.end_bt_score).isEnabled());
		// The world row for level index 0 ends with the name cut to six letters and the 81 points
		// taken from 1811.
		assertTrue(world(0).stream().anyMatch(row -> row.endsWith(" Winner 81")));
	}

	@Test
	public void eachLevelUploadsToItsOwnWorldRanking() throws Exception {
		// Level digits 1 to 3 map to GameLevel 0 to 2, and the middle two digits are the points
		// each entry must show, as substring(1, 3) takes them.
		String[] scores = {"1771", "2661", "3551"};
		for (int level = 0; level < 3; level++) {
			upload(end(scores[level]), "Lv" + level);
		}
		for (int level = 0; level < 3; level++) {
			List<String> rows = world(level);
			for (int other = 0; other < 3; other++) {
				String entry = " Lv" + other + " " + scores[other].substring(1, 3);
				// Each entry must appear in its own level's world list and in no other.
				assertEquals(other == level, rows.stream().anyMatch(row -> row.endsWith(entry)));
			}
		}
	}

	@Test
	public void offlineUploadFailsLeavesTheRetryAndCancelPutsTheSavedNameBack() throws Exception {
		// A stored name fills the field when the end screen opens.
		prefs().edit().putString("username", "Saved").commit();
		Activity end = end("1811");
		EditText name = ReflectionHelpers.getField(end, "_editText");
		assertEquals("Saved", name.getText().toString());
		offline();

		upload(end, "Lost");
		assertEquals("Score entry failure.", ShadowToast.getTextOfLatestToast());
		assertTrue(end.findViewById(R.id.end_bt_score).isEnabled());
		// The typed name is saved even though the upload failed.
		assertEquals("Lost", prefs().getString("username", null));

		end.findViewById(R.id.end_bt_score).performClick();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(retry.isShowing());
		name.setText("Other");
		retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		// Cancel refills the field from the name the failed try saved, not from the text typed
		// into the retry dialog.
		assertEquals("Lost", name.getText().toString());
	}
}
