/*
 * Runs a store registration form: onCreate binds the fields and buttons, the coordinate button
 * geocodes the typed address into the shared GPS_POINT, and the two postcode buttons download an
 * XML postcode list into static arrays and then open PopupZipcode. The submit button runs
 * sendRegister, which checks the input and asks the server whether the ID is free through
 * getJsonData. It then posts the whole form with each value URL-encoded as EUC-KR. Static fields
 * carry state between click handlers, background tasks and other screens, so the gps value sent is
 * whatever GPS_POINT holds when submit is pressed.
 */
package com.norrino.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StoreManager2<T> extends Activity {

	// 각종변수
	public static String CONNECT_URL = Intro.TUrl + "/";
	/**
	 * zipFindChk is set by the postcode button that was pressed ("1" or "2") just before the task
	 * starts, and DownloadXMLZipcode reads it to pick which field supplies the keyword.
	 */
	public static String zipcode = "", zipFindChk = "";
	/**
	 * Written only by getGeoPoint, after a successful lookup, as "lat,lng"; it keeps its previous
	 * value when a lookup fails, and sendRegister sends it as the gps parameter.
	 */
	public static String GPS_POINT = "";
	/**
	 * Holds the most recently created instance so the static-context toast in geoPointTask has a
	 * context to show on.
	 */
	public static Activity thisActivity = null;
	String findAddress = "";

	// 텍스트뷰 및 에디트텍스트
	public static EditText edtAddr, edtCTel, edtCel, value_07, value_08, edtGps, edCateTMP, edtCKind, edtCType;

	// 체크박스
	private CheckBox device01chk, device02chk;

	// 버튼
	public static Button btnZipFind, btnZipFind2, btnGPS, btnSubmit;

	// 각종변수
	public EditText edtID, edtPW, edtCName, edtCNo, edtCeo, edtCeoJumin;


	/**
	 * Kept between searches and never reset, so a failed download leaves the list from an earlier
	 * successful search in place.
	 */
	NodeList nodelist_zipcode;
	Integer numResults_zipcode = 0;
	/**
	 * Parallel arrays indexed by result position, rebuilt on each finished postcode search.
	 */
	public static String[] str_zipcode, str_zipcode_addr1, str_zipcode_addr2, str_zipcode_addr3, str_zipcode_addr4, str_zipcode_addr5, str_zipcode_address;

	/**
	 * Read from StoreManager.AActivity when this instance is constructed; the unchecked cast to T
	 * is undone by the cast to Activity when the first top button finishes it.
	 */
	final T aActivity = (T) StoreManager.AActivity;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin3_2);

		// permitAll lets the network calls made directly from click handlers, such as the ID check
		// and registration post in sendRegister, run on the main thread without StrictMode
		// rejecting them.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		MainActivity.MainTitle = "StoreManager2";
		thisActivity = this;
		Button btnTop1 = (Button) findViewById(R.id.btnTop1);
		Button btnTop2 = (Button) findViewById(R.id.btnTop2);
		Button btnTop3 = (Button) findViewById(R.id.btnTop3);
		Button btnTop4 = (Button) findViewById(R.id.btnTop4);

		edCateTMP = (EditText) findViewById(R.id.editCateTMP);
		// 값 객체화
		edtID = (EditText) findViewById(R.id.editID);
		edtPW = (EditText) findViewById(R.id.editPW);
		edtCName = (EditText) findViewById(R.id.editCName);
		edtCNo = (EditText) findViewById(R.id.editCNo);
		edtCeo = (EditText) findViewById(R.id.editCeo);
		edtCeoJumin = (EditText) findViewById(R.id.editCeoJumin);
		edtCType = (EditText) findViewById(R.id.editComType);
		edtCKind = (EditText) findViewById(R.id.editComKind);
		edtCTel = (EditText) findViewById(R.id.editComTel);
		edtCel = (EditText) findViewById(R.id.editCel);
		edtAddr = (EditText) findViewById(R.id.editComAddr);
		edtGps = (EditText) findViewById(R.id.editGps);

		value_07 = (EditText) findViewById(R.id.value_07); // 우편번호 검색 구주소
															// edittext
		value_08 = (EditText) findViewById(R.id.value_08); // 우편번호 검색 신주소
															// edittext

		// 체크박스 객체화
		device01chk = (CheckBox) findViewById(R.id.devicecheckBox1);
		device02chk = (CheckBox) findViewById(R.id.devicecheckBox2);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Starts with the first option selected, so check_1 defaults to "2" unless the user picks
		// the second box.
		device01chk.setChecked(true);
		
		// ///////////////////////// Top 1~4 ///////////////////////////////////
		btnTop1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Triggers the main screen's reload, then closes both the StoreManager instance
				// captured in aActivity and this screen, returning to the main screen.
				MainActivity.btnReload.performClick();
				((Activity) aActivity).finish();
				finish();
			}
		});
		btnTop2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreManager2.this, RiderManager.class);
				// CLEAR_TOP removes any activities above an existing RiderManager instead of
				// stacking a new copy, and finish drops this form.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		btnTop3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btnTop4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreManager2.this, CompanyInfo.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		// ////////////////////// 우편번호 검색 //////////////////////////////////
		btnZipFind = (Button) findViewById(R.id.btnZipFind); // 우편검색 버튼
		btnZipFind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a keyword of at least two characters; shorter input does nothing and shows
				// no message.
				if (value_07.getText().toString().length() > 1) {
					zipFindChk = "1";
					new DownloadXMLZipcode().execute();
				}
			}
		});

		btnZipFind2 = (Button) findViewById(R.id.btnZipFind2); // 우편검색 버튼
		btnZipFind2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value_08.getText().toString().length() > 1) {
					zipFindChk = "2";
					new DownloadXMLZipcode().execute();
				}
			}
		});
		btnGPS = (Button) findViewById(R.id.btnGPS); // 좌표 버튼
		btnGPS.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The single-argument encode uses the platform default charset, unlike the
				// explicit EUC-KR used for form values; an empty trimmed address encodes to an
				// empty string, so the length check still catches it.
				findAddress = URLEncoder.encode(edtAddr.getText()
						.toString().trim());
				if (findAddress.length() == 0) {
					Toast.makeText(StoreManager2.this.getBaseContext(),
							"주소를 입력하십시오.", Toast.LENGTH_LONG).show();
				} else {
					new geoPointTask().execute(findAddress);
				}
			}
		});

		// ////////////////////// 업소가입버튼 /////////////////////////////////////

		device01chk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each box's listener forces its own box on and the other off, so the pair behaves
				// like radio buttons and clicking a checked box cannot clear it.
				device01chk.setChecked(true);
				device02chk.setChecked(false);
			}

		});
		device02chk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				device01chk.setChecked(false);
				device02chk.setChecked(true);
			}

		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Only the encoding exception is caught here; JSON and network failures are
					// handled inside sendRegister with alerts.
					sendRegister();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		});

	} // onCreate

	private void goAlert(String strTitle, String strMsg) { // 다이얼로그 함수

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(strTitle); // Title
		alert.setMessage(strMsg);

		// Not cancelable, so the dialog closes only through its Close button.
		alert.setCancelable(false);

		alert.setPositiveButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		alert.show();
	}

	/**
	 * Joins each key with the same-index value as "key=value" pairs separated by "&" and posts
	 * them as a form body; for keys {"comid"} and values {"abc"} the body is "comid=abc". Values
	 * are sent as given, so callers must encode them first. asVol needs at least as many entries
	 * as asKey. A non-200 status or an I/O error returns an empty string, which makes the caller's
	 * JSONObject constructor throw.
	 */
	public String getJsonData(String asKey[], String asVol[], String sUrl) {
		String  strUrl = "";
		StringBuilder builder = new StringBuilder();
		for (Integer i = 0; i < asKey.length; i++) {
			// The separator is added only once the string is non-empty, so the first pair has no
			// leading "&".
			if (!strUrl.equalsIgnoreCase(""))
				strUrl += "&";
			strUrl += "" + asKey[i].toString() + "=" + asVol[i].toString() + "";
		}
		// 비밀번호 등이 들어가므로 값은 본문으로 보내고 주소만 기록
		Log.d("체크 URL>>", "" + CONNECT_URL + sUrl);
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(CONNECT_URL + sUrl);
		try {
			StringEntity form = new StringEntity(strUrl);
			form.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(form);
			HttpResponse response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so a multi-line response is concatenated into one
				// line, which is harmless for JSON.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			} else {
				Log.e(StoreManager2.class.toString(), "Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Validates in a fixed order and stops at the first problem with an alert and focus on that
	 * field: option selected, ID present, no Hangul in the ID, server ID check, then the other
	 * required fields. Only an "OK" from both server scripts leads to the success toast and the
	 * return to StoreManager.
	 */
	private void sendRegister() throws UnsupportedEncodingException {

		String strID, strPW, strCName, strCNo, strCeo, strCeoJumin, strCType, strCKind, strCTel, strCel, strCAddr, strCateTmp, strGps;

		strCateTmp = edCateTMP.getText().toString();
		strID = edtID.getText().toString();
		strPW = edtPW.getText().toString();
		strCName = edtCName.getText().toString();
		strCNo = edtCNo.getText().toString();
		strCeo = edtCeo.getText().toString();
		strCeoJumin = edtCeoJumin.getText().toString();
		strCType = edtCType.getText().toString();
		strCKind = edtCKind.getText().toString();
		strCTel = edtCTel.getText().toString();
		strCel = edtCel.getText().toString();
		strCAddr = edtAddr.getText().toString();
		strGps = edtGps.getText().toString();

		String strCheck_1 = "0";
		JSONObject jsobResult = null;

		if (device01chk.isChecked() == false
				&& device02chk.isChecked() == false) {
			goAlert("필수입력오류", "기존/신규 사업자를 선택해주세요");
			device01chk.requestFocus();
		} else {
			// The first box maps to check_1 "2" and the second to "1"; this is the only value sent
			// without URL encoding, since it is always a plain digit.
			if (device01chk.isChecked())
				strCheck_1 = "2";
			else
				strCheck_1 = "1";
			if (strID.equalsIgnoreCase("")) {
				goAlert("필수입력오류", "아이디를 입력하십시오.");
				edtID.requestFocus();
			} else if (checkKorean(strID)) {
				goAlert("아이디입력오류", "아이디에 한글을 입력하시면 안됩니다.");
				edtID.requestFocus();
			} else {
				try {
					// Expects a response shaped as {"id_result":[{"result":...}]}, where "OK"
					// means the ID is free and "HAVE" means it is taken; an empty array or any
					// other result is reported as a check error.
					String readChkId = getJsonData(new String[] { "comid" },
							new String[] { URLEncoder.encode(strID, "euc-kr") },
							"device_checkid.php");
					JSONObject object = new JSONObject(readChkId);
					JSONArray arrjId = new JSONArray(
							object.getString("id_result"));
					if (arrjId.length() == 0)
						goAlert("아이디중복체크 오류", "아이디 중복체크오류가 발생하였습니다.");
					else {
						jsobResult = arrjId.getJSONObject(0);
						String strResult = jsobResult.getString("result")
								.trim();
						if (strResult.equalsIgnoreCase("OK")) {
							// Business type and kind, the owner's registration number and catetmp
							// are not checked and may be sent empty.
							if (strPW.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "비밀번호를 입력하십시오.");
								edtPW.requestFocus();
							} else if (strCName.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "사업장명를 입력하십시오.");
								edtCName.requestFocus();
							} else if (strCNo.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "사업장전화번호를 입력하십시오.");
								edtCNo.requestFocus();
							} else if (strCeo.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "대표자명를 입력하십시오.");
								edtCeo.requestFocus();
							} else if (strCTel.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "사업장전화번호를 입력하십시오.");
								edtCTel.requestFocus();
							} else if (strCel.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "휴대폰번호를 입력하십시오.");
								edtCel.requestFocus();
							} else if (strCAddr.equalsIgnoreCase("")) {
								goAlert("필수입력오류", "사업장주소를 입력하십시오.");
								edtAddr.requestFocus();
							} else {
								// The 15 keys pair by position with the 15 values below, so any
								// added field must go at the same index in both arrays.
								String[] arrsKey = new String[] { "catetmp",
										"comid", "passwd", "comname",
										"comnumber", "ceoname", "comjumin",
										"comup", "comjong", "comtel", "ctel",
										"comaddr", "check_1", "gps",
										"hooddak_id" };
								String[] arrsVol = new String[] {
										URLEncoder.encode(strCateTmp, "euc-kr"),
										URLEncoder.encode(strID, "euc-kr"),
										URLEncoder.encode(strPW, "euc-kr"),
										URLEncoder.encode(strCName.toString(),
												"euc-kr"),
										URLEncoder.encode(strCNo, "euc-kr"),
										URLEncoder.encode(strCeo.toString(),
												"euc-kr"),
										URLEncoder.encode(strCeoJumin, "euc-kr"),
										URLEncoder.encode(strCType.toString(),
												"euc-kr"),
										URLEncoder.encode(strCKind.toString(),
												"euc-kr"),

										URLEncoder.encode(strCTel, "euc-kr"),
										URLEncoder.encode(strCel, "euc-kr"),
										URLEncoder.encode(strCAddr.toString(),
												"euc-kr"), strCheck_1,
										URLEncoder.encode(GPS_POINT, "euc-kr"),
										URLEncoder.encode(Intro.LOGIN_ID, "euc-kr")

								};
								try {
									String readApplyResult = getJsonData(
											arrsKey, arrsVol,
											"device_regform_ok.php");
									JSONObject object2 = new JSONObject(
											readApplyResult);

									// Same shape as the ID check but under "apply_result"; a
									// result other than "OK" falls through with no message.
									JSONArray arrjId2 = new JSONArray(object2.getString("apply_result"));
									if (arrjId2.length() == 0) 
										goAlert("등록요청오류", "등록요청에 오류가 발생하였습니다.");
									else {
										jsobResult = arrjId2.getJSONObject(0);
										String strResult2 = jsobResult .getString("result") .trim();
										if (strResult2.equalsIgnoreCase("OK")) {
											Toast.makeText(
													this,
													"등록요청 완료되었습니다.",
													Toast.LENGTH_LONG).show();
											// CLEAR_TOP brings back the existing StoreManager and
											// removes this form above it.
											Intent i = new Intent(this,
													StoreManager.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
										}
									}
								} catch (JSONException e) {
									goAlert("등록요청오류",
											"Exception 등록요청하는데 오류가 발생하였습니다.");
								}
							}
						} else if (strResult.equalsIgnoreCase("HAVE")) {
							goAlert("아이디중복경고", "아이디가 이미 존재합니다.");
							edtID.requestFocus();
						} else {
							goAlert("아이디중복체크 오류", "아이디 중복체크오류가 발생하였습니다.");
							edtID.requestFocus();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					goAlert("아이디중복체크 오류", "아이디 중복체크오류가 발생하였습니다.");
				}
			}
		}
	} // send Register

	// 한글이 한 글자라도 들어 있으면 true
	private Boolean checkKorean(String sInput) {
		// Matches Hangul consonant jamo and complete syllables, so "abc가" returns true; a lone
		// vowel jamo such as "ㅏ" is not in either range and returns false.
		Pattern ps = Pattern.compile("[ㄱ-ㅎ가-힣]");
		if (ps.matcher(sInput).find()) {
			return true;
		} else {
			return false;
		}
	}

	// 주소찾기를 위한 Zipcode XML 구문
	private static String getNodeZipcode(String sTag, Element eElement) { // 주소검색
		// Takes the first element with the tag and returns the value of its first child; the tag
		// must exist in eElement because item(0) is dereferenced directly, while an empty element
		// gives "".
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue == null ? "" : nValue.getNodeValue();
	}

	// 좌표 값 찾기위한 코드
	public static JSONObject getLocationInfo(String address) {
		// The address arrives already URL-encoded from the coordinate button and is appended as
		// the q parameter.
		String s_url = ("http://apis.daum.net/local/geo/addr2coord?apikey=YOUR_API_KEY&output=json&q="
				+ address);
		Log.d("s_url", s_url);
		HttpGet httpGet = new HttpGet(s_url);
		HttpClient client = new DefaultHttpClient();

		StringBuilder stringBuilder = new StringBuilder();

		try {
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Appends each byte as one char, so only single-byte characters in the response come
			// through unchanged.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
			stream.close();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		// Network errors are ignored and leave the text empty, which fails to parse, so the caller
		// gets an empty JSONObject rather than null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	// jsonobject->gps
	// --------------------------------------------------------------------------
	public static void getGeoPoint(JSONObject jsonObject) {
		try {
			// Reads channel.item[0]; an item with lat "37.5" and lng "127.0" sets GPS_POINT to
			// "37.5,127.0". A missing key throws before the assignment, leaving the old value.
			JSONArray subArray = jsonObject.getJSONObject("channel")
					.getJSONArray("item");
			GPS_POINT = subArray.getJSONObject(0).getString("lat").toString()
					+ "," + subArray.getJSONObject(0).getString("lng");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("GPS 찾기", GPS_POINT);
	}

	// 좌표 검색
	private class geoPointTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Geocoding and parsing both run off the main thread; the result is passed only
			// through the static GPS_POINT.
			getGeoPoint(getLocationInfo(params[0]));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Shows GPS_POINT as it stands, which after a failed lookup is the earlier value or an
			// empty string.
			Toast.makeText(thisActivity, GPS_POINT.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	// xml 우편번호 구문
	private class DownloadXMLZipcode extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String s_url = Intro.TUrl + "/xml/m_zipcode_s.php?admin_type=3";
				// The keyword comes from value_07 when zipFindChk is "1" and from value_08
				// otherwise, and zipFindChk is passed on to the server as well.
				s_url += "&id=" + Intro.LOGIN_ID;

				if (zipFindChk.equalsIgnoreCase("1")) {
					s_url += "&keyword="
							+ URLEncoder.encode(value_07.getText().toString()
									.trim());
					s_url += "&zipFindChk=" + zipFindChk;
				} else {
					s_url += "&keyword="
							+ URLEncoder.encode(value_08.getText().toString()
									.trim());
					s_url += "&zipFindChk=" + zipFindChk;
				}

				Log.d("URL===>", s_url);
				URL url = new URL(s_url); // 해당 url로 접속한다.
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// api 문서를 파싱하여 가져오기 위한 팩토리 객체생성
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				// 파서 객체생성
				Document doc = db.parse(new InputSource(url.openStream()));
				// InputSource는 바이트, 문자열,character..일 수 있다.
				// 결과 문서를 가져옴
				doc.getDocumentElement().normalize(); // 가져온 문서를 원래의 구조로 재정렬
														// 이렇게하면 좀더 편하다.
				nodelist_zipcode = doc.getElementsByTagName("result");
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// download failed: nothing to list
			if (nodelist_zipcode == null)
				return;

			// Arrays are sized to the result count, so zero results give empty arrays and the
			// popup is still opened.
			numResults_zipcode = nodelist_zipcode.getLength();
			Log.d("우편번호 데이터 수", "" + numResults_zipcode);
			str_zipcode = new String[numResults_zipcode];
			str_zipcode_addr1 = new String[numResults_zipcode];
			str_zipcode_addr2 = new String[numResults_zipcode];
			str_zipcode_addr3 = new String[numResults_zipcode];
			str_zipcode_addr4 = new String[numResults_zipcode];
			str_zipcode_addr5 = new String[numResults_zipcode];
			str_zipcode_address = new String[numResults_zipcode];

			for (int temp = 0; temp < nodelist_zipcode.getLength(); temp++) {
				Node nNode = nodelist_zipcode.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					str_zipcode[temp] = getNodeZipcode("zipcode", eElement)
							.trim();
					str_zipcode_addr1[temp] = getNodeZipcode("addr02", eElement)
							.trim();
					str_zipcode_addr2[temp] = getNodeZipcode("addr04", eElement)
							.trim();
					str_zipcode_addr3[temp] = getNodeZipcode("addr09", eElement)
							.trim();
					str_zipcode_addr4[temp] = getNodeZipcode("addr12", eElement)
							.trim();
					str_zipcode_addr5[temp] = getNodeZipcode("addr16", eElement)
							.trim();
					// Joins five address parts with single spaces; an empty part still adds its
					// separator, so the result can contain doubled spaces.
					str_zipcode_address[temp] = str_zipcode_addr1[temp] + " "
							+ str_zipcode_addr2[temp] + " "
							+ str_zipcode_addr3[temp] + " "
							+ str_zipcode_addr4[temp] + " "
							+ str_zipcode_addr5[temp];
					Log.d("넘어온값", str_zipcode_address[temp]);
				}
			} // for
			// the popup lists the arrays filled above
			Intent i = new Intent(StoreManager2.this, PopupZipcode.class);
			// The popup opens only after every array has been filled, because it reads them from
			// these static fields.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
	} // zipcode XML

}
