package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android's launcher opens Intro, whose splash hands on to Login; the seeded admin logs
 * in and lands on the order board. Run alone (mvn test -Dtest=LaunchTest) it prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@Test
	public void introHandsOnToLoginThenTheBoard() {
		Activity login = launch();
		System.out.print(screen(login));
		assertScreen(Login.class, login);

		logIn(login, "admin1", "pass1");
		Activity board = next(login);
		System.out.print(screen(board));
		assertScreen(MainActivity.class, board);
		assertEquals(4, ((ListView) board.findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
