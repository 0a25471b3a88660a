/*
 * Drives the rider screens end to end under Robolectric, starting each test from the rider list
 * that setUp opens off the main board. From there the tests reach the detail, registration form,
 * rider popup and second list through the AppDriver helpers. These screens read and write the rows
 * held by StandIn, so a test checks the visible text and then the stored row, or edits a row
 * through StandIn.find to set up a failing case. Rows are picked by list position, so the
 * assertions depend on the seeded riders and the order they are listed in.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RiderTest {

	/**
	 * The rider list opened in setUp; every test starts here, and the screens it opens are taken
	 * from it with next.
	 */
	private RiderManager riders;

	@Before
	public void setUp() {
		freshStart();
		MainActivity board = board();
		click(board, R.id.btnTop2);
		riders = next(board);
	}

	/**
	 * Opens the detail of the list row at this position, counted in the order the list shows.
	 */
	private RiderDetail detailOf(int row) {
		clickRow(riders, R.id.listView1, row);
		return next(riders);
	}

	@Test
	public void theListIsSearchedAndTextsEveryMobile() {
		// The name row carries the admin's company name in brackets, which StandIn's riderView
		// copies onto each rider from its admin row.
		assertEquals(3, list(riders).getAdapter().getCount());
		assertEquals("박민수(한빛배송)", text(row(riders, 0), R.id.item_d_name2));
		assertEquals("잔액 : 20,000원", text(row(riders, 0), R.id.item_d_money));

		click(riders, R.id.btnSMS);
		((EditText) alert().findViewById(R.id.smsWrite)).setText("내일 회의 있습니다");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The shadow SmsManager keeps only the last text sent, so this checks only the final
		// recipient, whose number arrives with its dashes removed.
		SmsManager sms = SmsManager.getDefault();
		assertEquals("the short number of the last rider is passed over", "01055556666",
				shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("내일 회의 있습니다", shadowOf(sms).getLastSentTextMessageParams().getText());
		assertTrue("the button is back for the next message", riders.findViewById(R.id.btnSMS).isEnabled());

		// StandIn's rider query filters by substring, number on d_num and name on d_name, so
		// partial input narrows the list.
		type(riders, R.id.edComNum, "10");
		click(riders, R.id.btnPage1);
		assertEquals(2, list(riders).getAdapter().getCount());
		// The number typed above is not cleared, so this search applies both filters at once and
		// leaves one rider.
		type(riders, R.id.edName, "최");
		click(riders, R.id.btnPage1);
		assertEquals(1, list(riders).getAdapter().getCount());
		assertEquals("최지훈", text(row(riders, 0), R.id.item_d_name));
	}

	@Test
	public void aWholeAmountChargesTheRider() {
		RiderDetail detail = detailOf(0);
		assertEquals("박민수", text(detail, R.id.value_01));
		// The detail shows d_money with a thousands separator, while StandIn stores plain digits.
		assertEquals("20,000", text(detail, R.id.storevalue_09));

		type(detail, R.id.edPrice, "5000");
		click(detail, R.id.btnPrice);
		assertEquals("충전 완료 되었습니다.", alertMessage());
		// StandIn's charge adds the price to d_money as whole numbers: 20000 + 5000 is stored as
		// 25000.
		assertEquals("25000", StandIn.find("rider", "d_id", "rider1").get("d_money"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertEquals("the list reloads", "잔액 : 25,000원", text(row(riders, 0), R.id.item_d_money));
	}

	@Test
	public void emptyOddOrUnknownChargesFail() {
		RiderDetail detail = detailOf(0);
		click(detail, R.id.btnPrice);
		assertNull("an empty amount sends nothing", alert());

		// StandIn's charge accepts only an optional minus sign followed by one to nine digits, so
		// an amount holding a non-digit gives cnt 0 and the failure alert.
		type(detail, R.id.edPrice, "5천");
		click(detail, R.id.btnPrice);
		assertEquals("충전 실패 되었습니다.", alertMessage());

		// Renaming the row's d_id means the charge for rider1 finds no account, so it fails and
		// the renamed row keeps its 20000.
		StandIn.find("rider", "d_id", "rider1").put("d_id", "retired1");
		type(detail, R.id.edPrice, "5000");
		click(detail, R.id.btnPrice);
		assertEquals("충전 실패 되었습니다.", alertMessage());
		assertEquals("20000", StandIn.find("rider", "d_id", "retired1").get("d_money"));
	}

	@Test
	public void callDialsTheRider() {
		RiderDetail detail = detailOf(1);
		click(detail, R.id.btnCall);
		// The detail dials with ACTION_CALL, not ACTION_DIAL, and keeps the dashes of the stored
		// number in the tel: URI.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-5555-6666", call.getDataString());
	}

	private RiderManager2 registration() {
		click(riders, R.id.btnPage2);
		return next(riders);
	}

	@Test
	public void aNewRiderIsRegisteredAndListed() {
		RiderManager2 form = registration();
		// Every field but the phone is filled, so submit is refused with a toast and no rider row
		// is written.
		type(form, R.id.value_12, "rider9");
		type(form, R.id.value_01, "윤서준");
		type(form, R.id.value_02, "9905051234567");
		type(form, R.id.value_03, "109");
		click(form, R.id.btnSubmit);
		assertEquals("전화번호는 필수항 입니다.", ShadowToast.getTextOfLatestToast());
		assertNull(StandIn.find("rider", "d_id", "rider9"));

		click(form, R.id.btnDate1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so month 11 appears as 12 on the button.
		picker.updateDate(2026, 11, 24);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2026-12-24", text(form, R.id.btnDate1));
		click(form, R.id.btnDate2);
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2027, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The button text is not zero-padded: month 0 shows as 1 and a single-digit day stays one
		// digit.
		assertEquals("2027-1-5", text(form, R.id.btnDate2));
		assertEquals("the first date stays", "2026-12-24", text(form, R.id.btnDate1));

		type(form, R.id.value_05, "010-4444-5555");
		click(form, R.id.btnSubmit);
		assertEquals("신규 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// StandIn's newRider strips dashes and cuts the 13-digit number at six, so 990505 goes to
		// d_jumin1 and the remaining seven digits to d_jumin2.
		assertEquals("990505", StandIn.find("rider", "d_id", "rider9").get("d_jumin1"));
		assertEquals("2026-12-24", StandIn.find("rider", "d_id", "rider9").get("d_sdate"));

		click(riders, R.id.btnPage1);
		// The new rider is appended to the store, so after the list is searched again it is the
		// fourth row, index 3.
		assertEquals(4, list(riders).getAdapter().getCount());
		assertEquals("윤서준", text(row(riders, 3), R.id.item_d_name));
		assertEquals("근무/정규", text(row(riders, 3), R.id.item_d_state_kr));
	}

	@Test
	public void theJuminAndIdChecksAnswerFreeOrTaken() {
		RiderManager2 form = registration();
		// StandIn counts riders whose d_jumin1 and d_jumin2 together equal the dash-free number; a
		// nonzero count brings the duplicate toast, and changing the last digit brings count 0 and
		// the available toast.
		type(form, R.id.value_02, "9001011234567");
		click(form, R.id.btnJuminChk);
		assertEquals("입력하신 내용은 중복자료입니다.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.value_02, "9001011234568");
		click(form, R.id.btnJuminChk);
		assertEquals("입력하신 내용은 사용하실 수 있습니다.", ShadowToast.getTextOfLatestToast());

		// The ID count runs over every rider, whatever its admin.
		type(form, R.id.value_12, "rider4");
		click(form, R.id.btnIDChk);
		assertEquals("another admin's rider counts too", "입력하신 내용은 중복자료입니다.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.value_12, "rider9");
		click(form, R.id.btnIDChk);
		assertEquals("입력하신 내용은 사용하실 수 있습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchFillsTheFormDirectlyOrThroughPopupRider() {
		RiderManager2 form = registration();
		// A keyword that matches a single rider fills the form in place, with no popup.
		type(form, R.id.edKeyword, "정하늘");
		click(form, R.id.btnFind);
		assertEquals("rider3", text(form, R.id.value_12));
		assertEquals("9503032234569", text(form, R.id.value_02));
		// value_07 is static, so it is read from the class rather than from form.
		assertEquals(1, RiderManager2.value_07.getSelectedItemPosition());

		// An empty keyword matches every rider of the admin, because contains of an empty string
		// is always true, so all three are offered in PopupRider.
		type(form, R.id.edKeyword, "");
		click(form, R.id.btnFind);
		Activity popup = next(form);
		assertEquals(PopupRider.class, popup.getClass());
		assertEquals(3, list(popup).getAdapter().getCount());
		assertEquals("최지훈", text(row(popup, 1), R.id.item_d_name));
		// Picking a row finishes the popup and copies that rider's ID, name and phone into the
		// form.
		clickRow(popup, R.id.listView1, 1);
		assertTrue(popup.isFinishing());
		assertEquals("rider2", text(form, R.id.value_12));
		assertEquals("최지훈", text(form, R.id.value_01));
		assertEquals("010-5555-6666", text(form, R.id.value_05));
	}

	@Test
	public void theSecondListShowsItsOwnRows() {
		click(riders, R.id.btnPage3);
		RiderManager3 second = next(riders);
		// RiderManager3 lists the same riders with its own row layout: the balance without the
		// leading label, and the state label split over two lines.
		assertEquals(3, list(second).getAdapter().getCount());
		assertEquals("20,000원", text(row(second, 0), R.id.item_d_money));
		assertEquals("근무\n정규", text(row(second, 0), R.id.item_d_state_kr));
		type(second, R.id.edComNum, "20");
		click(second, R.id.btnFind);
		assertEquals(1, list(second).getAdapter().getCount());
		assertEquals("정하늘", text(row(second, 0), R.id.item_d_name));
	}
}
