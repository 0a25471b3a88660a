/*
 * A second client connects to the relay at Intro's host and port and announces itself with a LIVE
 * line. It then reads what the board sends, or speaks to the board. Lines the board receives are
 * seen in its log, under the tag MainActivity.class.toString().
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The board's line socket to the dispatch server, seen from another client of the relay. */
@RunWith(RobolectricTestRunner.class)
public class DispatchSocketTest {

	private MainActivity board;
	private Socket other;
	private BufferedReader heard;

	@Before
	public void setUp() throws IOException {
		freshStart();
		board = board();
		other = new Socket(Intro.SOCKET_HOST, Intro.SOCKET_PORT);
		// Waiting three seconds at most makes readLine throw SocketTimeoutException instead of
		// blocking when nothing is relayed. aLiveLineIsAnsweredToItsSenderAlone relies on this.
		other.setSoTimeout(3000);
		heard = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
		say("LIVE|LIVE|ALL|6|rider9|0");
		// The echo proves the connection is open before any test speaks.
		assertEquals("the relay answers a LIVE line to its sender", "LIVE|LIVE|ALL|6|rider9|0", heard.readLine());
	}

	private void say(String line) throws IOException {
		new PrintWriter(other.getOutputStream(), true, StandardCharsets.UTF_8).println(line);
	}

	@After
	public void tearDown() throws IOException {
		other.close();
		board.disconnect();
	}

	/** Runs the main thread until the board has logged a line read from the relay, or 3 s pass. */
	private static boolean boardRead(String part) throws InterruptedException {
		// Lines arrive from the network in real time, so each pass runs the main looper and then
		// sleeps 10 ms. 300 passes give an upper bound of about 3 seconds.
		for (int i = 0; i < 300; i++) {
			idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.class.toString())) {
				if (item.msg.contains(part)) {
					return true;
				}
			}
			Thread.sleep(10);
		}
		return false;
	}

	@Test
	public void orderActionsReachTheRelay() throws IOException {
		assertNotNull("the board connected at its start", board.cSocket);

		click(board, R.id.btnew);
		NewOrder form = next(board);
		type(form, R.id.edKeyword, "소담");
		click(form, R.id.btnFind);
		click(form, R.id.btnSubmit);
		// "소담" finds the single store cafe01, so the submitted order is relayed as a MESG line
		// with code 4, the store id and admin1.
		assertEquals("MESG|cafe01|ALL|4|cafe01||admin1|강남지사", heard.readLine());

		// The new order now heads the first tab, so row 2 is order 103. Dispatching it to the
		// popup's first rider sends code 11 with rider1 and 103.
		clickRow(board, R.id.listView1, 2);
		OrderDetail detail = next(board);
		click(detail, R.id.btnOrderGo);
		PopupCompulsion<?> popup = next(detail);
		clickRow(popup, R.id.listView1, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("MESG|chicken01|ALL|11|rider1|103|admin1|강남지사", heard.readLine());
	}

	@Test
	public void aLiveLineIsAnsweredToItsSenderAlone() throws Exception {
		// 32 seconds let the board's timer send its own LIVE line, which the relay answers to the
		// board alone and which marks the socket alive. The read that times out proves that this
		// client heard nothing.
		later(32);
		assertTrue("the LIVE line came back", boardRead("LIVE|LIVE|ALL|6|admin1|0"));
		assertTrue("and marked the socket alive", MainActivity.socketLIVE);
		Socket before = board.cSocket;
		later(5);
		assertSame("an answered LIVE keeps the connection", before, board.cSocket);
		try {
			throw new AssertionError("the relay handed on " + heard.readLine());
		} catch (SocketTimeoutException expected) {
			// LIVE lines stay with their sender
		}

		// A MESG line from another client is handed on to the board.
		say("MESG|rider1|ALL|6|rider1|105|admin1|강남지사");
		assertTrue("another client's line reached the board", boardRead("|rider1|105|admin1|강남지사"));
	}

	@Test
	public void theTimerReconnectsADroppedSocket() {
		Socket before = board.cSocket;
		// BtnSocketAlert drops the connection and leaves cSocket null. One timer second later a
		// new, connected Socket is in its place.
		click(board, R.id.BtnSocketAlert);
		assertNull(board.cSocket);
		later(1);
		assertNotNull(board.cSocket);
		assertNotSame(before, board.cSocket);
		assertTrue(board.cSocket.isConnected());
	}
}
