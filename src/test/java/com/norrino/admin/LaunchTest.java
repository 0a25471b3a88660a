package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android's launcher opens Intro. Run alone (mvn test -Dtest=LaunchTest) it prints each
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@Test
	public void introHandsOnToLogin() {
		Activity login = launch();
		System.out.print(screen(login));
		assertScreen(Login.class, login);
	}
}
