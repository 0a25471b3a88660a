/*
 * Each test opens NewOrder from the board's btnew. fillStoreAndArrival picks the start store in
 * PopupStore and the arrival in PopupZipcode. After btnSubmit, the tests read the order StandIn
 * stored, and the board row, toast or alert that follows.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {

	private MainActivity board;
	private NewOrder form;

	@Before
	public void setUp() {
		freshStart();
		board = board();
		click(board, R.id.btnew);
		// NewOrder and its popups keep picks in statics such as s_store_id and GPS_POINT2, which
		// later tests read.
		form = next(board);
	}

	/** Picks the store through PopupStore and the arrival through PopupZipcode, filtering both. */
	private void fillStoreAndArrival() {
		// "행복" matches two stores, so PopupStore opens, and "피자" leaves one of them, pizza01. In
		// the same way "역삼동" gives two addresses and "737" leaves one.
		type(form, R.id.edKeyword, "행복");
		click(form, R.id.btnFind);
		PopupStore stores = next(form);
		assertEquals(2, list(stores).getAdapter().getCount());
		type(stores, R.id.schValue01, "피자");
		click(stores, R.id.btnComSch);
		assertEquals(1, list(stores).getAdapter().getCount());
		clickRow(stores, R.id.listView1, 0);

		type(form, R.id.value_07, "역삼동");
		click(form, R.id.btnZipFind);
		PopupZipcode zipcodes = next(form);
		assertEquals(2, list(zipcodes).getAdapter().getCount());
		type(zipcodes, R.id.schValue01, "737");
		click(zipcodes, R.id.btnZipSch);
		assertEquals(1, list(zipcodes).getAdapter().getCount());
		clickRow(zipcodes, R.id.listView1, 0);
	}

	@Test
	public void aReservedOrderIsTakenAndShownOnTheBoard() {
		fillStoreAndArrival();
		type(form, R.id.ed04, "3층");
		// Ticking cb04 and setting 19:45 makes the order reserved: it is stored with order_state 3
		// and reservation_date "19:45", and the board labels it 예약.
		click(form, R.id.cb04);
		click(form, R.id.btnTime);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(19, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(form, R.id.btnSubmit);

		assertEquals("신규 접수처리 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The new order is found by its store pizza01 and reserved state 3.
		List<Map<String, String>> added = StandIn.rows("order", o -> "pizza01".equals(o.get("store_id")) && "3".equals(o.get("order_state")));
		assertEquals(1, added.size());
		Map<String, String> order = added.get(0);
		assertEquals("19:45", order.get("reservation_date"));
		assertEquals("서울특별시 강남구 역삼동 737", order.get("arrive_custom_addr").trim());
		assertEquals("3층", order.get("arrive_custom_addr2"));
		// Positions are stored as "lat,lng". The two points differ only by 0.0006 of latitude, and
		// order_length records this as 0.1.
		assertEquals("37.5000,127.0365", order.get("start_custom_position"));
		assertEquals("37.5006,127.0365", order.get("arrive_custom_position"));
		assertEquals("0.1", order.get("order_length"));
		assertEquals(order.get("uid"), text(row(board, 0), R.id.item_uid));
		assertEquals("예약", text(row(board, 0), R.id.item_order_state_kr));
	}

	@Test
	public void oneStoreHitFillsTheFormAtOnce() {
		// A single hit fills the form at once, with no popup, and sets s_store_id.
		type(form, R.id.edKeyword, "소담");
		click(form, R.id.btnFind);
		assertEquals("소담카페", text(form, R.id.ed01));
		assertEquals("서울특별시 서초구 서초동 1303", text(form, R.id.ed02));
		assertEquals("cafe01", NewOrder.s_store_id);
	}

	@Test
	public void theDistanceRunsBetweenTheTwoAddresses() {
		fillStoreAndArrival();
		// The second address search sets GPS_POINT2, which becomes the arrival, and the stored
		// length grows to 0.8.
		type(form, R.id.value_08, "강남대로");
		click(form, R.id.btnZipFind2);
		PopupZipcode zipcodes = next(form);
		clickRow(zipcodes, R.id.listView1, 0);
		assertEquals("37.4979,127.0276", NewOrder.GPS_POINT2);
		click(form, R.id.btnSubmit);
		Map<String, String> order = StandIn.rows("order", o -> o.get("arrive_custom_addr").contains("강남대로")).get(0);
		assertEquals("0.8", order.get("order_length"));
	}

	@Test
	public void anEditedStartAddressIsLookedUpBeforeTheOrderGoes() {
		fillStoreAndArrival();
		// A start address typed by hand is looked up on submit, so the order is sent with that
		// address's position, 37.5088,127.0631, and a length of 2.5.
		type(form, R.id.ed02, "서울특별시 강남구 테헤란로 521");
		click(form, R.id.btnSubmit);
		List<Map<String, String>> sent = StandIn.rows("order", o -> "37.5088,127.0631".equals(o.get("start_custom_position")));
		assertEquals(1, sent.size());
		assertEquals("2.5", sent.get(0).get("order_length"));
	}

	@Test
	public void pastTheMonthlyContractTheOrderIsRefused() {
		// call_limit is set equal to admin1's orders this month, counted by the "yyyy-MM" prefix
		// of wdate, so one more is refused and nothing is added. Raising it by one lets the same
		// form submit.
		String month = LocalDate.now().toString().substring(0, 7);
		int thisMonth = StandIn.rows("order", o -> o.get("admin").equals("admin1") && o.get("wdate").startsWith(month)).size();
		StandIn.find("admin", "id", "admin1").put("call_limit", String.valueOf(thisMonth));
		int before = StandIn.rows("order", o -> true).size();
		fillStoreAndArrival();
		click(form, R.id.btnSubmit);
		assertEquals(" 월 계약콜수를 초과 할 수 없습니다. ", alertMessage());
		assertEquals(before, StandIn.rows("order", o -> true).size());

		StandIn.find("admin", "id", "admin1").put("call_limit", String.valueOf(thisMonth + 1));
		click(form, R.id.btnSubmit);
		assertEquals(before + 1, StandIn.rows("order", o -> true).size());
	}
}
