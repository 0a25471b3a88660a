/*
 * Drives Login from a fresh launch. Server data is changed in StandIn's rows before launch, and
 * results are read from the alert, from the screen that opens next or from the restored fields.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@Test
	public void wrongPasswordIsRefused() {
		Activity login = launch();
		logIn(login, "admin1", "wrong");
		assertEquals("아이디와 비밀번호가 맞지 않습니다.", alertMessage());
		// A refused login shows the alert and starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aPasswordWithReservedCharactersLogsIn() {
		// The characters & space # must reach the server unchanged for the login to pass.
		StandIn.find("admin", "id", "admin1").put("passwd", "p&ss #1");
		Activity login = launch();
		logIn(login, "admin1", "p&ss #1");
		assertScreen(MainActivity.class, next(login));
	}

	@Test
	public void theBoxesKeepOrForgetIdAndPassword() {
		Activity login = launch();
		((CheckBox) login.findViewById(R.id.logincheck01)).setChecked(true);
		logIn(login, "admin1", "pass1");
		next(login);

		// freshStart resets the process's statics but not what Login stored, so the next launch
		// restores it. logincheck01 keeps the id and logincheck02 keeps the password, each only
		// while its box was ticked at login.
		freshStart();
		login = launch();
		assertEquals("admin1", text(login, R.id.editText1));
		assertEquals("", text(login, R.id.editText2));
		assertTrue(((CheckBox) login.findViewById(R.id.logincheck01)).isChecked());
		assertFalse(((CheckBox) login.findViewById(R.id.logincheck02)).isChecked());

		((CheckBox) login.findViewById(R.id.logincheck01)).setChecked(false);
		((CheckBox) login.findViewById(R.id.logincheck02)).setChecked(true);
		logIn(login, "admin1", "pass1");
		next(login);

		freshStart();
		login = launch();
		assertEquals("", text(login, R.id.editText1));
		assertEquals("pass1", text(login, R.id.editText2));
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() {
		Activity login = launch();
		assertNull("the seeded version is the manifest's", alert());

		// A server version of 1.7 with the date cleared makes the next launch offer the update.
		StandIn.find("version", "versionCd", "V06").put("versioninfo", "1.7");
		StandIn.find("version", "versionCd", "V06").put("date", "");
		login = launch();
		assertEquals("새로운 버전이 있습니다. 확인하시겠습니까?", alertMessage());
	}
}
