/*
 * Opens orders from their board rows, presses OrderDetail's buttons and answers its dialogs. It
 * checks the fields that change in StandIn's order rows, together with the toasts, the closed
 * screens and the board.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	private MainActivity board;

	@Before
	public void setUp() {
		freshStart();
		board = board();
	}

	/** Opens the order from its row on the board, after clicking the tab boxes given. */
	private OrderDetail open(String uid, int... tabs) {
		for (int tab : tabs) {
			click(board, tab);
		}
		// Rows are matched by uid, because the tab clicks change which row holds an order.
		for (int i = 0; i < list(board).getAdapter().getCount(); i++) {
			if (text(row(board, i), R.id.item_uid).equals(uid)) {
				clickRow(board, R.id.listView1, i);
				return next(board);
			}
		}
		throw new AssertionError("order " + uid + " is not on the board");
	}

	private static Map<String, String> order(String uid) {
		return StandIn.find("order", "uid", uid);
	}

	@Test
	public void aReservedOrderShowsItsTime() {
		assertEquals("19:30", text(open("102"), R.id.tv06));
	}

	@Test
	public void aShoppingOrderIsShownAndReceived() {
		OrderDetail detail = open("101");
		assertEquals("온라인몰", text(detail, R.id.tv01));
		// The start address is shown as stored, trailing space included.
		assertEquals("서울특별시 강남구 테헤란로 521 ", text(detail, R.id.tv02));
		assertEquals("서울특별시 강남구 역삼동 737", text(detail, R.id.tv03));
		assertEquals("010-1212-3434", text(detail, R.id.tv05));
		assertEquals("문 앞에 두세요", text(detail, R.id.tv07));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnOrderReceipt).getVisibility());

		// Receiving moves order 101 to state 4, closes the detail, and the board's first row shows
		// the 신규 label.
		click(detail, R.id.btnOrderReceipt);
		assertEquals("4", order("101").get("order_state"));
		assertEquals("접수 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals("신규", text(row(board, 0), R.id.item_order_state_kr));
	}

	@Test
	public void riderCancelDoneAndCancelChangeTheOrder() {
		// Orders 105 and 106 are listed only with cb2. Cancelling the rider returns 105 to state 4
		// with an empty rider_id, and marking 106 done sets state 8.
		OrderDetail detail = open("105", R.id.cb2);
		click(detail, R.id.btnOrderCancel);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("4", order("105").get("order_state"));
		assertEquals("", order("105").get("rider_id"));

		detail = open("106", R.id.cb2);
		click(detail, R.id.btnOrderOk);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("8", order("106").get("order_state"));

		// Order 103 hides btnOrderOk, and deleting it sets state 9.
		detail = open("103");
		assertEquals(View.GONE, detail.findViewById(R.id.btnOrderOk).getVisibility());
		click(detail, R.id.btnDel);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("9", order("103").get("order_state"));
		assertEquals("오더가 취소되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forcedDispatchSendsThePickedRider() {
		OrderDetail detail = open("103");
		click(detail, R.id.btnOrderGo);
		PopupCompulsion<?> popup = next(detail);
		// The popup lists two riders, and row 1 is rider2. Confirming sets state 5 and rider_id
		// rider2 and closes both screens.
		assertEquals(2, list(popup).getAdapter().getCount());
		assertEquals("최지훈", text(row(popup, 1), R.id.item_d_name));

		clickRow(popup, R.id.listView1, 1);
		assertEquals("최지훈님을 강제배차 호출합니다.", alertMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("5", order("103").get("order_state"));
		assertEquals("rider2", order("103").get("rider_id"));
		assertTrue(popup.isFinishing());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void riderChangeSwapsTheRider() {
		OrderDetail detail = open("105", R.id.cb2);
		click(detail, R.id.btnOrderChange);
		PopupCompulsion<?> popup = next(detail);
		// btnOrderChange opens PopupRiderChange, so the new rider is stored with compulsion_type 2
		// and state 5.
		assertEquals(PopupRiderChange.class, popup.getClass());

		clickRow(popup, R.id.listView1, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("rider2", order("105").get("rider_id"));
		assertEquals("5", order("105").get("order_state"));
		assertEquals("2", order("105").get("compulsion_type"));
	}
}
