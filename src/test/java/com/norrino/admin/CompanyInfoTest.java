/*
 * Opens CompanyInfo from the board's fourth top button and checks that its fields show admin1's
 * StandIn row. It then edits them, submits, and checks both the stored row and what the form shows
 * when it is opened again.
 */
package com.norrino.admin;

import static com.norrino.admin.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

	private MainActivity board;

	@Before
	public void setUp() {
		freshStart();
		board = board();
	}

	private CompanyInfo open() {
		click(board, R.id.btnTop4);
		return next(board);
	}

	@Test
	public void anEditIsKeptAndShownOnTheNextLoad() {
		StandIn.find("admin", "id", "admin1").put("memo", "");
		CompanyInfo info = open();
		assertEquals("한빛배송", text(info, R.id.value_01));
		assertEquals("김한빛", text(info, R.id.value_02));
		assertEquals("9~21", text(info, R.id.value_09));

		type(info, R.id.value_01, "한빛배송 본점");
		type(info, R.id.value_08, "우리 1002-333-444444");
		// "10~2" is split on the tilde into operating_hour 10 and operating_ehour 2. On the next
		// load the two are joined again as "10~2".
		type(info, R.id.value_09, "10~2");
		click(info, R.id.btnSubmit);
		assertEquals("수정 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		Map<String, String> admin = StandIn.find("admin", "id", "admin1");
		assertEquals("10", admin.get("operating_hour"));
		assertEquals("2", admin.get("operating_ehour"));

		info = open();
		assertEquals("한빛배송 본점", text(info, R.id.value_01));
		assertEquals("우리 1002-333-444444", text(info, R.id.value_08));
		assertEquals("10~2", text(info, R.id.value_09));
	}
}
