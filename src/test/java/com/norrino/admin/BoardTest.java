/*
 * Each test starts from a fresh launch, logs in as admin1 and holds the MainActivity that results.
 * Rows are read through the list's adapter, so what is checked is what the board would draw. To
 * change what the server reports, a test edits StandIn's rows directly. It then reloads the board
 * with a button, or lets later() run the board's timer, and checks the lists, the counts and the
 * colours.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	private MainActivity board;

	@Before
	public void setUp() {
		freshStart();
		board = board();
	}

	/**
	 * Each row is drawn anew with no recycled view, so the uids come back in the order the board
	 * lists them.
	 */
	private List<String> uids() {
		List<String> uids = new ArrayList<>();
		for (int i = 0; i < list(board).getAdapter().getCount(); i++) {
			uids.add(text(row(board, i), R.id.item_uid));
		}
		return uids;
	}

	/**
	 * The row's background must be a ColorDrawable, or the cast throws.
	 */
	private int colour(int i) {
		return ((ColorDrawable) row(board, i).findViewById(R.id.listView01).getBackground()).getColor();
	}

	/**
	 * Adds an admin1 order for store cafe01 with order_state 4, which is counted in the first tab,
	 * and returns the uid StandIn gave it.
	 */
	private static String newOrder() {
		return StandIn.add("order", "admin", "admin1", "order_state", "4", "store_id", "cafe01", "start_custom", "소담카페",
				"operating_time", "5", "order_buy_type", "1", "group_order", "0", "store_card", "0", "ordernum", "").get("uid");
	}

	@Test
	public void aClosedBoardStopsItsTimer() {
		// onDestroy is called directly so that the board's teardown runs before the clock moves.
		// Three seconds later TimerCnt must still be where it was.
		board.finish();
		board.onDestroy();
		Integer ticks = MainActivity.TimerCnt;
		later(3);
		assertEquals(ticks, MainActivity.TimerCnt);
	}

	@Test
	public void theTabsListTheirStatesWithTheirCountsAndColours() {
		// The first tab lists 4 rows, and its count 4 plus 3, 1 and 1 from the other tabs makes
		// the total of 9.
		assertEquals(List.of("101", "103", "104", "102"), uids());
		assertEquals(List.of("4건", "3건", "1건", "1건", "총 : 9건"), List.of(text(board, R.id.tvcnt1),
				text(board, R.id.tvcnt2), text(board, R.id.tvcnt3), text(board, R.id.tvcnt4), text(board, R.id.tvcnt5)));
		assertEquals("shopping order waiting", 0xFFC4FDFF, colour(0));
		assertEquals(View.VISIBLE, row(board, 0).findViewById(R.id.item_order_type_kr).getVisibility());

		// After these two clicks the list holds exactly the 3 rows counted in tvcnt2. cb3 and cb4
		// then add 1 row each, which makes 5.
		click(board, R.id.cb1);
		click(board, R.id.cb2);
		assertEquals(List.of("106", "105", "107"), uids());
		assertEquals(0xFFFFFF00, colour(0));
		assertEquals(0xFF00FF00, colour(2));

		click(board, R.id.cb3);
		click(board, R.id.cb4);
		assertEquals(List.of("106", "105", "107", "108", "109"), uids());
		assertEquals(0xFF00FFFF, colour(3));
		assertEquals(0xFFFF0000, colour(4));
	}

	@Test
	public void theBalanceTurnsRedUnderFiftyThousand() {
		assertEquals("잔액 : 120,000원", text(board, R.id.topprice));
		assertEquals(0xFF000000, ((android.widget.TextView) board.findViewById(R.id.topprice)).getCurrentTextColor());

		// 49,999 is one won under 50,000, so the balance turns red, and it is still shown with a
		// thousands separator.
		StandIn.find("admin", "id", "admin1").put("d_money", "49999");
		click(board, R.id.btnReload);
		assertEquals("잔액 : 49,999원", text(board, R.id.topprice));
		assertEquals(0xFFFF0000, ((android.widget.TextView) board.findViewById(R.id.topprice)).getCurrentTextColor());
	}

	@Test
	public void theTopButtonReloadsTheFirstTab() {
		// btnTop1 goes back to the first tab alone, even with cb2 ticked: 4 rows plus the new one
		// make 5, with the new one first, and the total rises from 9 to 10.
		click(board, R.id.cb2);
		String uid = newOrder();
		click(board, R.id.btnTop1);
		assertEquals(5, list(board).getAdapter().getCount());
		assertEquals(uid, uids().get(0));
		assertEquals("총 : 10건", text(board, R.id.tvcnt5));
	}

	@Test
	public void aRiseInTheApplServerCountsReloadsTheBoard() {
		// The first two seconds let the timer record the current counts. The new order raises the
		// first tab from 4 to 5 by the next check, which is what reloads the list.
		later(2);
		String uid = newOrder();
		later(2);
		assertEquals(uid, uids().get(0));
		assertEquals("5건", text(board, R.id.tvcnt1));
	}

	@Test
	public void steadyCountsLeaveTheBoardAlone() {
		// The order's name changes but no count does, so after three seconds the row still shows
		// the old name.
		later(2);
		StandIn.find("order", "uid", "103").put("start_custom", "바뀐 출발지");
		later(3);
		assertEquals("행복치킨 역삼점", text(row(board, 1), R.id.item_start_custom));
	}

	@Test
	public void aNewNoticeIsShown() {
		// Six quiet seconds prove that the notice seen at login is not shown again. A notice added
		// afterwards appears within five.
		later(6);
		assertEquals("the notice the admin had at login is not shown again", null, alert());
		StandIn.add("notice", "admin", "admin1", "content", "내일은 휴무입니다. 주문을 받지 않습니다.");
		later(5);
		assertEquals("내일은 휴무입니다. 주문을 받지 않습니다.", alertMessage());
	}

	@Test
	public void aRowOpensItsOrder() {
		// Row 1 of the first tab is order 103. The board passes it through OrderDetail's static
		// ITEM_UID.
		clickRow(board, R.id.listView1, 1);
		OrderDetail detail = next(board);
		assertEquals("103", OrderDetail.ITEM_UID);
		assertEquals("행복치킨 역삼점", text(detail, R.id.tv01));
	}

	@Test
	public void backTwiceThenYesEndsTheApp() {
		// A single back press is not enough. The second one asks to end the app, and answering yes
		// both finishes the board and kills the process.
		board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(board.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
