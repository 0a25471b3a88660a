/*
 * Drives the store screens under Robolectric from the list opened off the board. The tests cover
 * searching and texting, the detail's call and charge, a store whose balance is empty, the store
 * popup, and the registration form with its checks and zip-code lookup. Each test checks the
 * screen text and, where data changes, the row StandIn holds. The registration tests rely on the
 * form checking one field per submit in a fixed order, so each submit shows only the first failing
 * field's alert.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * The store list opened in setUp; the other screens are reached from it with next.
	 */
	private StoreManager stores;

	@Before
	public void setUp() {
		freshStart();
		MainActivity board = board();
		click(board, R.id.btnTop3);
		stores = next(board);
	}

	@Test
	public void theListIsSearchedAndTextsEveryMobile() {
		assertEquals(3, list(stores).getAdapter().getCount());
		// The balance row is the store's price field, shown with a thousands separator.
		assertEquals("잔액 : 50,000원", text(row(stores, 0), R.id.item_price));

		click(stores, R.id.btnSMS);
		((EditText) alert().findViewById(R.id.smsWrite)).setText("배달비 안내");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The shadow SmsManager keeps only the last text sent, so only the final store's number is
		// checked.
		assertEquals("the last store's short number is passed over", "01033331111",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue("the button is back for the next message", stores.findViewById(R.id.btnSMS).isEnabled());

		type(stores, R.id.edName, "행복");
		click(stores, R.id.btnFind);
		// StandIn's store search keeps rows whose admin matches and whose comname contains the
		// text, so the match is narrowed by owner as well as by name.
		assertEquals("another admin's 행복 store is not listed", 2, list(stores).getAdapter().getCount());
	}

	@Test
	public void theDetailShowsChargesAndDials() {
		clickRow(stores, R.id.listView1, 1);
		StoreDetail detail = next(stores);
		assertEquals("pizza01", text(detail, R.id.storevalue_01));
		assertEquals("30,000", text(detail, R.id.storevalue_09));

		// Tapping the phone field storevalue_04 dials it with ACTION_CALL, keeping the dashes.
		click(detail, R.id.storevalue_04);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-3333-1111", call.getDataString());

		type(detail, R.id.edPrice, "20000");
		click(detail, R.id.btnPrice);
		assertEquals("충전 완료 되었습니다.", alertMessage());
		// StandIn adds the charge to the store's price as whole numbers: 30000 + 20000 is stored
		// as 50000.
		assertEquals("50000", StandIn.find("store", "comid", "pizza01").get("price"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("잔액 : 50,000원", text(row(stores, 1), R.id.item_price));
	}

	@Test
	public void aStoreWithNoBalanceOpensAtZero() {
		// With price emptied, the XML row carries an empty price tag; the search is run again so
		// the list holds the changed row before its detail is opened.
		StandIn.find("store", "comid", "pizza01").put("price", "");
		click(stores, R.id.btnFind);
		clickRow(stores, R.id.listView1, 1);
		assertEquals("0", text(next(stores), R.id.storevalue_09));
	}

	@Test
	public void theStorePopupListsTheLastSearchWithMemoAndTime() {
		// setup() takes the popup through create, start and resume on its own, with no intent from
		// the list screen.
		PopupStore2 popup = Robolectric.buildActivity(PopupStore2.class).setup().get();
		assertEquals(3, list(popup).getAdapter().getCount());
		// An empty memo is shown as empty text, not as a placeholder.
		assertEquals("", text(row(popup, 1), R.id.item_memo));
		assertEquals("20", text(row(popup, 1), R.id.item_operating_time));
	}

	private StoreManager2 registration() {
		click(stores, R.id.btnStoreReg);
		return next(stores);
	}

	/** Submits and returns the alert it raised. */
	private String submit(StoreManager2 form) {
		click(form, R.id.btnSubmit);
		return alertMessage();
	}

	@Test
	public void eachMissingFieldHasItsAlertInTurn() {
		// Each submit stops at the first field that fails, so filling the fields one at a time
		// walks through the alerts in the form's order.
		StoreManager2 form = registration();
		assertEquals("아이디를 입력하십시오.", submit(form));
		type(form, R.id.editID, "국밥01");
		// An ID containing Hangul is refused; an ID StandIn already holds comes back HAVE and is
		// refused as existing.
		assertEquals("아이디에 한글을 입력하시면 안됩니다.", submit(form));
		type(form, R.id.editID, "chicken01");
		assertEquals("아이디가 이미 존재합니다.", submit(form));
		type(form, R.id.editID, "soup01");
		assertEquals("비밀번호를 입력하십시오.", submit(form));
		type(form, R.id.editPW, "s1");
		assertEquals("사업장명를 입력하십시오.", submit(form));
		type(form, R.id.editCName, "든든국밥");
		assertEquals("사업장전화번호를 입력하십시오.", submit(form));
		type(form, R.id.editCNo, "120-81-55555");
		assertEquals("대표자명를 입력하십시오.", submit(form));
		type(form, R.id.editCeo, "문든든");
		assertEquals("사업장전화번호를 입력하십시오.", submit(form));
		type(form, R.id.editComTel, "02-555-6666");
		assertEquals("휴대폰번호를 입력하십시오.", submit(form));
		type(form, R.id.editCel, "010-6666-7777");
		assertEquals("사업장주소를 입력하십시오.", submit(form));
	}

	@Test
	public void aCompleteFormRegistersTheStore() {
		StoreManager2 form = registration();
		type(form, R.id.editCateTMP, "한식");
		type(form, R.id.editID, "soup01");
		type(form, R.id.editPW, "s1");
		type(form, R.id.editCName, "든든국밥");
		type(form, R.id.editCNo, "120-81-55555");
		type(form, R.id.editCeo, "문든든");
		type(form, R.id.editComTel, "02-555-6666");
		type(form, R.id.editCel, "010-6666-7777");
		type(form, R.id.value_08, "테헤란로");
		// StandIn's zip search keeps rows of the chosen kind whose joined address fields contain
		// the keyword, and two rows do here.
		click(form, R.id.btnZipFind2);
		PopupZipcode zipcodes = next(form);
		assertEquals(2, list(zipcodes).getAdapter().getCount());
		clickRow(zipcodes, R.id.listView1, 1);
		// Picking row 1 fills the address and geocodes it: StandIn returns the coordinates of the
		// longest listed address contained in the query, and the toast shows them as lat,lng.
		assertEquals("서울특별시 강남구 테헤란로 521", text(form, R.id.editComAddr).trim());
		assertEquals("37.5088,127.0631", ShadowToast.getTextOfLatestToast());

		click(form, R.id.btnSubmit);
		assertEquals("등록요청 완료되었습니다.", ShadowToast.getTextOfLatestToast());
		Map<String, String> store = StandIn.find("store", "comid", "soup01");
		assertNotNull(store);
		// The new row is owned by the admin sent as hooddak_id, takes the mobile number as comhtel
		// and stores the geocoded pair as gps; StandIn also starts its price at 0.
		assertEquals("admin1", store.get("admin"));
		assertEquals("010-6666-7777", store.get("comhtel"));
		assertEquals("37.5088,127.0631", store.get("gps"));
		assertTrue(form.isFinishing());

		// On finishing, the form starts the store list again; the new store was appended, so it is
		// the fourth row.
		StoreManager listed = next(form);
		assertEquals(4, list(listed).getAdapter().getCount());
		assertEquals("든든국밥", text(row(listed, 3), R.id.item_comname));
	}
}
