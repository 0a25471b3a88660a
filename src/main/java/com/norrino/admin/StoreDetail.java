/*
 * Shows one store's details passed in through the launching Intent and lets the admin charge that
 * store. onCreate copies the ITEM_ extras into fields, formats the price, fills the text views,
 * and ticks the checkbox that matches the operating-time value; tapping either phone number starts
 * a call. Charging reads the amount field and, when it is not empty, runs JSONPrice, which sends
 * the store id and amount and shows a dialog with the outcome. Closing that dialog re-runs the
 * store search through StoreManager.btnFind and finishes this screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetail extends Activity {
    public static Button btnGPS;
    Button btnSubmit;
    Button btnZipFind;
    /**
     * The checkboxes are static, so other classes reach them, and they always point at the views
     * of the most recently created detail screen.
     */
    public static CheckBox cb01;
    public static CheckBox cb02;
    public static CheckBox cb03;
    public static CheckBox cb04;
    Button btnTelChk;
    Button btnPrice;
    Button btnCancel;

    private EditText edPrice;

    TextView value_01;
    //아이디
    TextView value_02;
    //비밀번호
    TextView value_03;
    //상호
    TextView value_04;
    //대표전화
    TextView value_05;
    //주문전화
    TextView value_06;
    TextView value_07;
    TextView value_08;
    //주소
    TextView value_08_2;
    TextView value_09;
    TextView value_10;
    TextView value_11;
    TextView value_12;
    //사업자등록번호

    JSONArray db_record = null;

    /**
     * Amount text captured on the main thread when the charge button is tapped, then read by
     * JSONPrice in the background.
     */
    String edtPrice = "";

    /**
     * Copied from the Intent extras in onCreate; any extra the caller did not put becomes null.
     */
    String ITEM_UID = "";
    String ITEM_COMID = "";
    String ITEM_PASSWD = "";
    String ITEM_COMNAME = "";
    String ITEM_COMTEL = "";
    String ITEM_COMHTEL = "";
    String ITEM_COMZIPCODE = "";
    String ITEM_COMADDR = "";
    String ITEM_COMADDR2 = "";
    String ITEM_MEMO = "";
    String ITEM_GPS = "";
    String ITEM_OPERATING_TIME = "";
    String ITEM_DELIVERY_FEE = "";
    String ITEM_COMNUMBER = "";
    String ITEM_PRICE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail);
        Intent i = getIntent();
        ITEM_UID = i.getStringExtra("ITEM_UID");
        ITEM_COMID = i.getStringExtra("ITEM_COMID");
        ITEM_PASSWD = i.getStringExtra("ITEM_PASSWD");
        ITEM_COMNAME = i.getStringExtra("ITEM_COMNAME");
        ITEM_COMTEL = i.getStringExtra("ITEM_COMTEL");
        ITEM_COMHTEL = i.getStringExtra("ITEM_COMHTEL");
        ITEM_COMZIPCODE = i.getStringExtra("ITEM_COMZIPCODE");
        ITEM_COMADDR = i.getStringExtra("ITEM_COMADDR");
        ITEM_COMADDR2 = i.getStringExtra("ITEM_COMADDR2");
        ITEM_MEMO = i.getStringExtra("ITEM_MEMO");
        ITEM_GPS = i.getStringExtra("ITEM_GPS");
        ITEM_OPERATING_TIME = i.getStringExtra("ITEM_OPERATING_TIME");
        ITEM_DELIVERY_FEE = i.getStringExtra("ITEM_DELIVERY_FEE");
        ITEM_COMNUMBER = i.getStringExtra("ITEM_COMNUMBER");
        ITEM_PRICE = i.getStringExtra("ITEM_PRICE");

        // The price extra must be present. An empty string counts as 0, and any other value must
        // parse as an int; for example "120000" is shown as "120,000" under a locale that groups
        // with commas.
        int inputprice	=	ITEM_PRICE.equals("") ? 0 : Integer.parseInt(ITEM_PRICE);
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumIntegerDigits(15);
        ITEM_PRICE = nf.format(inputprice);

        Button btnTop1 = (Button) findViewById(R.id.btnTop1);
        Button btnTop2 = (Button) findViewById(R.id.btnTop2);
        Button btnTop3 = (Button) findViewById(R.id.btnTop3);
        Button btnTop4 = (Button) findViewById(R.id.btnTop4);

        Button btnPrice = (Button) findViewById(R.id.btnPrice);
        edPrice = (EditText) findViewById(R.id.edPrice);
        btnPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /////////////////////////////////////////////////////////
                //////// 요금충전 띄우기 ///////////////////////////////////
                /////////////////////////////////////////////////////////
                edtPrice = edPrice.getText().toString();
                // An empty amount sends nothing; any other text goes to the server as typed, only
                // URL-encoded.
                if(!edtPrice.equalsIgnoreCase("")) {
                    new JSONPrice().execute();
                }
            }
        });

        btnTop1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Triggers the main screen's reload and closes only this screen.
                MainActivity.btnReload.performClick();
                finish();
            }
        });

        btnTop2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prepare new activity
                Intent i = new Intent(StoreDetail.this, RiderManager.class);
                // Clear activities above the target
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
                // Prepare new activity
                Intent i = new Intent(StoreDetail.this, CompanyInfo.class);
                // Clear activities above the target
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        value_01 = (TextView) findViewById(R.id.storevalue_01);
        value_02 = (TextView) findViewById(R.id.storevalue_02);
        value_03 = (TextView) findViewById(R.id.storevalue_03);
        value_04 = (TextView) findViewById(R.id.storevalue_04);
        value_05 = (TextView) findViewById(R.id.storevalue_05);
        value_08 = (TextView) findViewById(R.id.storevalue_08);
        value_09 = (TextView) findViewById(R.id.storevalue_09);
        value_11 = (TextView) findViewById(R.id.storevalue_11);
        value_12 = (TextView) findViewById(R.id.storevalue_12);

        cb01 = (CheckBox) findViewById(R.id.cb01);
        cb02 = (CheckBox) findViewById(R.id.cb02);
        cb03 = (CheckBox) findViewById(R.id.cb03);
        cb04 = (CheckBox) findViewById(R.id.cb04);

        value_01.setText(ITEM_COMID);
        value_02.setText(ITEM_PASSWD);
        value_03.setText(ITEM_COMNAME);
        value_04.setText(ITEM_COMHTEL);
        value_05.setText(ITEM_COMTEL);
        value_08.setText(ITEM_COMADDR + " " + ITEM_COMADDR2);
        value_09.setText(ITEM_PRICE);
        value_11.setText(ITEM_DELIVERY_FEE);
        value_12.setText(ITEM_COMNUMBER);

        // Ticks exactly one box for the values 5, 10, 20 or 30; any other value leaves all four
        // boxes as the layout set them.
        if (ITEM_OPERATING_TIME.equalsIgnoreCase("5")) {

            cb01.setChecked(true);
            cb02.setChecked(false);
            cb03.setChecked(false);
            cb04.setChecked(false);

        } else if (ITEM_OPERATING_TIME.equalsIgnoreCase("10")) {

            cb01.setChecked(false);
            cb02.setChecked(true);
            cb03.setChecked(false);
            cb04.setChecked(false);

        } else if (ITEM_OPERATING_TIME.equalsIgnoreCase("20")) {

            cb01.setChecked(false);
            cb02.setChecked(false);
            cb03.setChecked(true);
            cb04.setChecked(false);

        } else if (ITEM_OPERATING_TIME.equalsIgnoreCase("30")) {

            cb01.setChecked(false);
            cb02.setChecked(false);
            cb03.setChecked(false);
            cb04.setChecked(true);
        }



        value_04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the call-phone permission. value_04 shows and calls the COMHTEL number, and
                // value_05 the COMTEL number.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + ITEM_COMHTEL.toString())));
            }
        });

        value_05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + ITEM_COMTEL.toString())));
            }
        });
    }


    /**
     * Shows a dialog that back and outside taps cannot dismiss. Its close button refreshes the
     * store list through StoreManager's Find button and then finishes this screen, so every charge
     * result shown here ends the detail view.
     */
    private void goAlert(String strTitle, String strMsg) {

        AlertDialog.Builder alert = new AlertDialog.Builder(StoreDetail.this);

        alert.setTitle(strTitle).setMessage(strMsg);

        alert.setCancelable(false);

        alert.setPositiveButton(" 닫 기 ", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

                StoreManager.btnFind.performClick();

                finish();

            }

        });
        alert.show();
    }


    /////////////////////////////////////////////////////////
    //////// 요금 충전 처리 ////////////////////////////////////
    /////////////////////////////////////////////////////////
    private class JSONPrice extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            /////////////////////////////////////////////////////////
            //////// 요금 충전 URL //////////////////////////////////
            /////////////////////////////////////////////////////////
            JSONParser jParser = new JSONParser();
            // The store id is appended as it is and the amount is URL-encoded; mod=i is sent with
            // every charge.
            String s_url = Intro.TUrl + "/xml/m_company_charge_i.php?" +
                    "mod=i&comid=" + ITEM_COMID +
                    "&price=" + URLEncoder.encode(edtPrice);

            // The parser's result goes straight to onPostExecute, where null leads to no dialog at
            // all.
            JSONObject json = jParser.getJSONFromUrl(s_url);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            Integer dataCnt = 0;
            if (json != null) {
                try {
                    // Expects a CallCnt array; a missing key or any other JSON error is only
                    // logged, and no dialog appears.
                    db_record = json.getJSONArray("CallCnt");
                    dataCnt = db_record.length();

                    for (int i = 0; i < db_record.length(); i++) {
                        JSONObject c = db_record.getJSONObject(i);

                        String strContent = "";

                        try {
                            // Each cnt value is trimmed and URL-decoded as EUC-KR, and only the
                            // exact text 1 counts as success. If decoding throws, strContent stays
                            // empty and the failure message is shown. An array with several
                            // entries opens one dialog for each entry.
                            strContent = URLDecoder.decode(c.getString("cnt").trim(), "EUC-KR");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (strContent.equalsIgnoreCase("1")) {
                            goAlert("충전", "충전 완료 되었습니다.");
                        } else {
                            goAlert("충전", "충전 실패 되었습니다.");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
