/*
 * Checks two applserver helpers under Robolectric: AppDataPreference must refuse an unknown
 * preference name or an unsupported value without writing anything, and Util must finish a
 * replacement whose replacement text contains the search text, and must split a flat array into
 * rows.
 */
package com.norrino.applserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.norrino.applserver.data.AppDataPreference;
import com.norrino.applserver.data.Constants;
import com.norrino.applserver.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void aPrefNameThatSelectsNoFileTouchesNone() {
		Context cx = RuntimeEnvironment.getApplication();
		AppDataPreference prefs = new AppDataPreference(cx);
		assertEquals(true, prefs.add(Constants.PREF_LIST_LINE, Constants.PREF_LIST_LINE_KEY, "3"));

		assertFalse(prefs.add(Constants.PREF_LIST_LINE, "gps", true));
		assertFalse(prefs.remove("unknown", Constants.PREF_LIST_LINE_KEY));
		assertFalse(prefs.removeAll(null));
		// The file holds only the one accepted value, so the three refused calls changed nothing.
		assertEquals("{lineValue=3}", cx.getSharedPreferences(Constants.PREF_LIST_LINE, Context.MODE_PRIVATE).getAll().toString());
	}

	@Test
	public void aReplacementThatHoldsItsSearchTextEnds() throws InterruptedException {
		String[] out = new String[1];
		// The replacement runs on a daemon thread joined for five seconds, so a replacement that
		// never ends fails the assertion with null instead of hanging the run.
		Thread t = new Thread(() -> out[0] = Util.replaceAll("it's a 'b'", "'", "''"));
		t.setDaemon(true);
		t.start();
		t.join(5000);
		assertEquals("it''s a ''b''", out[0]);
	}

	@Test
	public void rowsOfWidthHoldTheValuesAndNoMore() {
		String[] ten = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
		String[][] rows = new Util().stringArrayToDoubleStringArray(ten, 1, 2);
		assertEquals(5, rows.length);
		assertArrayEquals(new String[] {"9", "10"}, rows[4]);
		assertEquals(2, new Util().stringArrayToDoubleStringArray(ten, 7, 3).length);
	}
}
