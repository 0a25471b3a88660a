/*
 * Shows one rider's details, which arrive as Intent extras from the launching screen, and lets an
 * admin send a charge amount to the server. onCreate copies the extras into fields, formats the
 * money value, fills the static TextViews and wires the top-menu, call and charge buttons. The
 * charge button saves the typed amount in edtPrice and then starts JSONPrice, which builds the
 * request from edtPrice and ITEM_D_ID off the UI thread. Its result is shown through goAlert,
 * whose close button makes RiderManager switch to its first page and then closes this screen.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiderDetail extends Activity {
	Button btnTelChk, btnSubmit, btnCancel, btnZipFind, btnPrice;
	JSONArray db_record = null;
	/**
	 * Filled by the btnPrice click handler just before JSONPrice starts, because doInBackground
	 * reads this field rather than the EditText.
	 */
	String edtPrice = "";
	String ITEM_UID = "", ITEM_D_STATE = "", ITEM_D_CATE = "";
	/**
	 * Shown as the ID and also sent as the comid parameter of the charge request.
	 */
	private String ITEM_D_ID = "";
	String ITEM_D_CHARGE = "", ITEM_COMNAME="", ITEM_D_NAME = "", ITEM_D_NUM = "";
	String ITEM_D_STATE_KR = "", ITEM_D_TEL = "",ITEM_D_TEL2 = "",ITEM_D_STOCK_STATE="",ITEM_D_SDATE ="", ITEM_D_STIME ="";
	String ITEM_D_EDATE ="", ITEM_D_EDATE_MEMO ="", ITEM_D_JUMIN1 ="";
	String ITEM_D_STOCK_NUM="", ITEM_D_STOCK_TEL="", ITEM_D_LICENSE_NUM="";
	String ITEM_PRICE="";
	private EditText edPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rider_detail);
		
		
		Intent i = getIntent();
	 
		ITEM_UID = i.getStringExtra("ITEM_UID");
		ITEM_D_ID = i.getStringExtra("ITEM_D_ID");
		ITEM_COMNAME = i.getStringExtra("ITEM_COMNAME");
		ITEM_D_NAME = i.getStringExtra("ITEM_D_NAME");
		ITEM_D_NUM = i.getStringExtra("ITEM_D_NUM");
		ITEM_D_STATE = i.getStringExtra("ITEM_D_STATE");
		ITEM_D_STATE_KR = i.getStringExtra("ITEM_D_STATE_KR");
		ITEM_D_TEL = i.getStringExtra("ITEM_D_TEL");
		ITEM_PRICE = i.getStringExtra("ITEM_D_MONEY");
		ITEM_D_TEL2 = i.getStringExtra("ITEM_D_TEL2");
		ITEM_D_STOCK_STATE = i.getStringExtra("ITEM_D_STOCK_STATE");
		ITEM_D_JUMIN1 = i.getStringExtra("ITEM_D_JUMIN1");
		ITEM_D_CHARGE = i.getStringExtra("ITEM_D_CHARGE");
		ITEM_D_STOCK_NUM = i.getStringExtra("ITEM_D_STOCK_NUM");
		ITEM_D_STOCK_TEL = i.getStringExtra("ITEM_D_STOCK_TEL");
		ITEM_D_LICENSE_NUM = i.getStringExtra("ITEM_D_LICENSE_NUM");
		
		// ITEM_D_MONEY is a plain integer string, or empty (shown as 0, as the list does).
		int inputprice=ITEM_PRICE.equals("") ? 0 : Integer.parseInt(ITEM_PRICE);

        // Uses the default locale's grouping, so in a comma-grouping locale 1500000 is shown as
        // "1,500,000". An int has at most 10 digits, so the 15-digit limit never trims the value.
        NumberFormat nf = NumberFormat.getInstance();            
        nf.setMaximumIntegerDigits(15);

        ITEM_PRICE = nf.format(inputprice); //숫자  

		/** Top Menu **/
		Button btnTop1 = (Button) findViewById(R.id.btnTop1);
		Button btnTop2 = (Button) findViewById(R.id.btnTop2);
		Button btnTop3 = (Button) findViewById(R.id.btnTop3);
		Button btnTop4 = (Button) findViewById(R.id.btnTop4);
		Button btnCall = (Button) findViewById(R.id.btnCall);
		Button btnPrice = (Button) findViewById(R.id.btnPrice);
		
		edPrice = (EditText) findViewById(R.id.edPrice);
		
		// Empty input sends nothing. Whitespace-only text is not empty, so it is still sent.
		btnPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtPrice = edPrice.getText().toString();  
				if (!edtPrice.equalsIgnoreCase("")) {      
					new JSONPrice().execute();
				}
			}
		});

		btnTop1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs MainActivity's static btnReload click handler before closing, so
				// MainActivity must already have set that button.
				MainActivity.btnReload.performClick();
				finish();
			}
		});

		btnTop2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(RiderDetail.this, RiderManager.class);
				// If RiderManager is already in the task, the activities above it are cleared and
				// it is brought to the front instead of being stacked again.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		btnTop3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		btnTop4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(RiderDetail.this, CompanyInfo.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		value_01 = (TextView) findViewById(R.id.value_01);
		value_02 = (TextView) findViewById(R.id.value_02);
		value_03 = (TextView) findViewById(R.id.value_03);
		value_05 = (TextView) findViewById(R.id.value_05);
		value_07 = (TextView) findViewById(R.id.value_07);
		value_08 = (TextView) findViewById(R.id.value_08);
		// value_09 is bound to the layout id storevalue_09, not value_09.
		value_09 = (TextView) findViewById(R.id.storevalue_09);
		value_10 = (TextView) findViewById(R.id.value_10);
		value_11 = (TextView) findViewById(R.id.value_11);
		value_12 = (TextView) findViewById(R.id.value_12);
		value_14 = (TextView) findViewById(R.id.value_14);
		value_01.setText(ITEM_D_NAME);	//회원명
		value_02.setText(ITEM_D_JUMIN1);	//생년월일
		value_03.setText(ITEM_COMNAME); //클린업체
		value_05.setText(ITEM_D_TEL);	//휴대폰번호
		value_07.setText(ITEM_D_STATE_KR); //회원상태
		value_08.setText(ITEM_D_STOCK_STATE); //출근상태
		value_09.setText(ITEM_PRICE); //금액
		value_10.setText(ITEM_D_STOCK_NUM); //통장번호
		value_11.setText(ITEM_D_LICENSE_NUM); //면허번호
		value_12.setText(ITEM_D_ID);  //ID
		value_14.setText(ITEM_D_STOCK_TEL);  //입금자명
		
		// 전화걸기
		btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				startActivity(new Intent("android.intent.action.CALL", Uri .parse("tel:"+ITEM_D_TEL.toString())));
			}
		});
		
	}
	
	private class JSONPrice extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			String s_url = "";

			// user input goes into the query string, so encode it
			String price = edtPrice;
			try {
				// UTF-8 is always supported, so the catch never runs in practice. An input of "1
				// 000" is sent as "1+000".
				price = URLEncoder.encode(edtPrice, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// For example, ID "abc" and amount 5000 give Intro.TUrl +
			// "/xml/m_driver_charge_i.php?mod=i&comid=abc&price=5000".
			s_url = Intro.TUrl + "/xml/m_driver_charge_i.php?mod=i&comid="+ITEM_D_ID+"&price="+price;
			JSONObject json = jParser.getJSONFromUrl(s_url);

			return json;
		} 

		@Override
		protected void onPostExecute(JSONObject json) {
			JSONObject c;
			Integer row_count = 0;

			if (json != null) { // 데이타 있음
				try {

					// A missing "CallCnt" key throws JSONException, which is caught, so no alert
					// appears. Each array entry raises its own alert.
					db_record = json.getJSONArray("CallCnt");
					row_count = db_record.length();
					for (int i = 0; i < db_record.length(); i++) {
						c = db_record.getJSONObject(i);
						
						String strContent = "";
						
						try {
							// The value is trimmed and then URL-decoded as EUC-KR. If decoding
							// throws, strContent stays "" and the failure message is shown.
							strContent = URLDecoder.decode(c.getString("cnt").trim(),"EUC-KR");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						// Only an exact "1" counts as success; any other value, including "0" or
						// "2", shows the failure message.
						if (strContent.equalsIgnoreCase("1")) {
							goAlert("충전","충전 완료 되었습니다.");
						} else {
							goAlert("충전","충전 실패 되었습니다.");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void goAlert(String strTitle, String strMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(strTitle);
		alert.setMessage(strMsg);
		// Because the dialog cannot be cancelled, only the close button dismisses it, so every
		// result ends in the page switch and finish below.
		alert.setCancelable(false);

		alert.setPositiveButton(" 닫 기 ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				// RiderManager.btnPage1 is static, so RiderManager must have set it before this
				// runs.
				RiderManager.btnPage1.performClick();
				finish();

			}
		});
		alert.show();
	}
	
	/**
	 * These static view fields outlive any single instance, and each onCreate reassigns the ones
	 * it uses. btnGPS, value_04, value_06 and value_13 are never assigned in this class.
	 */
	public static Button btnGPS;
	public static TextView value_01, value_02, value_03, value_04, value_05, value_06, value_07, value_08,
			value_09, value_10, value_11, value_12, value_13, value_14;
	

}
