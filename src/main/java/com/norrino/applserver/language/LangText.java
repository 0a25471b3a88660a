package com.norrino.applserver.language;

/**
 * Texts by language: each row holds one text per LangData.LANG_TYPE.
 */
public class LangText {

	public static final String[][] txt_err = {
		{"처리 중 오류가 발생했습니다.", "An error occurred."},
		{"서버에 접속할 수 없습니다.", "Cannot connect to the server."},
	};

	/** Order states as Util.getConfStatus reads them: codes 0 to 5, then 8 in row 6. */
	public static final String[][] txt_status = {
		{"대기", "Waiting"},
		{"접수", "Received"},
		{"배차", "Dispatched"},
		{"픽업", "Picked up"},
		{"운행", "On the road"},
		{"도착", "Arrived"},
		{"완료", "Done"},
	};
}
