/*
 * Shows one company's record in nine editable fields and posts edits back to the server. On
 * creation, and whenever the fourth top button is pressed, DownloadXML fetches an XML list of
 * result elements for the login ID. It copies each field into parallel arrays indexed by result
 * position, and fills the form only when exactly one result came back. SendPost reads the current
 * form text plus the first uid and posts it as a form, and it can only run once a download has
 * produced at least one result. The base URL and login ID come from Intro's static fields.
 */
package com.norrino.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CompanyInfo extends Activity {

	Button btnSubmit;
	
	/**
	 * Form fields in send order: company name, CEO name, comhtel, comtel, bprice, charge, dprice,
	 * bank, and value_09, which holds the operating hours as one start~end string.
	 */
	EditText value_01,value_02,value_03,value_04,value_05,value_06,value_07,value_08,value_09;

	/* Data variables */
	Integer numResults=0;
	/**
	 * Parallel arrays where index i in each holds that field of the i-th result element; they are
	 * reallocated with numResults slots on every completed download, and entries for non-element
	 * nodes stay null.
	 */
	String[] str_uid,str_cate,str_comname,str_price,str_comhtel,str_memo,str_comzipcode,str_comaddr,str_gps;
	String[] str_bprice,str_charge,str_dprice,str_bank,str_operating_hour,str_operating_ehour,str_ceoname,str_comtel;
	/**
	 * Written by DownloadXML's background step and read on the UI thread in onPostExecute; it
	 * stays null until a download has parsed successfully.
	 */
	NodeList nodelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin4);

		// Resets MainActivity's shared static page index while this screen is open.
		MainActivity.CurrentPage = 0;
		Button btnTop1 = (Button) findViewById(R.id.btnTop1);
		Button btnTop2 = (Button) findViewById(R.id.btnTop2);
		Button btnTop3 = (Button) findViewById(R.id.btnTop3);
		Button btnTop4 = (Button) findViewById(R.id.btnTop4);
		btnTop1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Triggers the click listener on MainActivity's static btnReload, then finishes
				// this screen.
				MainActivity.btnReload.performClick();
				finish();
			}
		});
		btnTop2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent i = new Intent(CompanyInfo.this, RiderManager.class);
				// If RiderManager is already in the task, CLEAR_TOP clears the activities above it
				// instead of stacking a new copy on top; this screen finishes either way.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		btnTop3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent i = new Intent(CompanyInfo.this, StoreManager.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		btnTop4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Re-downloads the record, which overwrites any unsaved edits when exactly one
				// result returns.
				new DownloadXML().execute();
			}
		});
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		
		value_01=(EditText)findViewById(R.id.value_01);
		value_02=(EditText)findViewById(R.id.value_02);
		value_03=(EditText)findViewById(R.id.value_03);
		value_04=(EditText)findViewById(R.id.value_04);
		value_05=(EditText)findViewById(R.id.value_05);
		value_06=(EditText)findViewById(R.id.value_06);
		value_07=(EditText)findViewById(R.id.value_07);
		value_08=(EditText)findViewById(R.id.value_08);
		value_09=(EditText)findViewById(R.id.value_09);
		
		
		// Submitting does nothing until a download has set numResults above zero, which also
		// ensures str_uid[0] exists for the post.
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 수정하기 (불러온 업체가 있을 때)
				if (numResults > 0)
					new SendPost().execute();
			}
		});
		
		// Initial load; it runs after the views above are bound because onPostExecute writes into
		// them.
		new DownloadXML().execute();
	}
	/**
	 * Returns the text of the first child of the first descendant named sTag, or an empty string
	 * when that element has no children, e.g. <bank/> yields "".
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);

		return nValue == null ? "" : nValue.getNodeValue();
	}

	private class SendPost extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... unused) {
			// Runs the blocking HTTP post off the UI thread; a null result signals that the
			// request threw.
			String content = executeClient();
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			// Null means executeClient caught an exception, so the screen stays open and the user
			// can submit again.
			if (result == null) {
				Toast.makeText(CompanyInfo.this, "수정 실패 되었습니다.", Toast.LENGTH_LONG).show();
				return;
			}
			// Any returned body counts as success, whatever its content, and the screen closes.
			Toast.makeText(CompanyInfo.this, "수정 되었습니다.", Toast.LENGTH_LONG).show();
			finish();

		}

		public String executeClient() {
			ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();

			String s = Intro.MyPhoneNumber;

			// The uid comes from the first downloaded result, not from anything the user typed
			// into the form.
			post.add(new BasicNameValuePair("mod", "u"));
			post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));
			post.add(new BasicNameValuePair("uid", str_uid[0]));
			post.add(new BasicNameValuePair("comname", value_01.getText().toString()));
			post.add(new BasicNameValuePair("ceoname", value_02.getText()
					.toString()));
			post.add(new BasicNameValuePair("comhtel", value_03.getText()
					.toString()));
			post.add(new BasicNameValuePair("comtel", value_04.getText()
					.toString()));
			post.add(new BasicNameValuePair("bprice", value_05.getText()
					.toString()));
			post.add(new BasicNameValuePair("charge", value_06.getText()
					.toString()));
			post.add(new BasicNameValuePair("dprice", value_07.getText()
					.toString()));
			post.add(new BasicNameValuePair("bank", value_08.getText()
					.toString()));
			post.add(new BasicNameValuePair("operating_hour", value_09.getText()
					.toString()));

			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Both the connect wait and each read wait are capped at 5000 ms, so an unresponsive
			// server makes execute throw instead of blocking indefinitely.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			String s_url = Intro.TUrl + "/xml/m_enterprise_u.php";
			HttpPost httpPost = new HttpPost(s_url);

			try {
				// Form values are URL-encoded using EUC-KR bytes rather than UTF-8.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,
						"euc-kr");
				httpPost.setEntity(entity);

				// Reads the whole response body as a string; the status code is not checked, so an
				// error page also produces a non-null result.
				return EntityUtils.toString(client.execute(httpPost).getEntity());

			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {

				// writing exception to log
				e.printStackTrace();
			}
			// Reached only after a ClientProtocolException or IOException has been logged.
			return null;

		}

	}
	/****************************************************************************************************************/
	/* Download XML file */
	/****************************************************************************************************************/
	private class DownloadXML extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Queries the record by comid, the URL-encoded login ID; the single-argument
				// encode uses the platform default charset.
				String s_url = Intro.TUrl + "/xml/m_enterprise_s.php?comid=" + URLEncoder.encode(Intro.LOGIN_ID);
				// Download XML File from URL
				URL url = new URL(s_url);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// Parses straight from the network stream; any failure, including a bad URL or
				// malformed XML, is caught below and leaves nodelist as it was.
				Document doc = db.parse(new InputSource(url.openStream()));
				// Normalizing merges adjacent text nodes, so getNode's first-child read sees the
				// whole value.
				doc.getDocumentElement().normalize();

				// Locate the Table Row List
				nodelist = doc.getElementsByTagName("result");
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// download failed: nothing to show
			if (nodelist == null)
				return;
			// getting Total number of results
			numResults = nodelist.getLength();
			// Arrays are sized to the result count before filling; with zero results they are
			// empty and the form is left untouched.
			str_uid = new String[numResults];
			str_cate = new String[numResults];
			str_comname = new String[numResults];
			str_price = new String[numResults];
			str_comhtel = new String[numResults];
			str_comzipcode = new String[numResults];
			str_comaddr = new String[numResults];
			str_gps = new String[numResults];
			str_memo = new String[numResults];
			
			str_bprice = new String[numResults];
			str_charge = new String[numResults];
			str_dprice = new String[numResults];
			str_bank = new String[numResults];
			str_operating_hour = new String[numResults];
			str_operating_ehour = new String[numResults];
			str_ceoname = new String[numResults];
			str_comtel = new String[numResults];
			
			for (int temp = 0; temp < nodelist.getLength(); temp++) {
				Node nNode = nodelist.item(temp);
				// Only element nodes are read, and getNode expects each listed tag to be present
				// inside the element.
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					// Retrieve text from all columns
					str_uid[temp] = getNode("uid", eElement).trim();
					str_cate[temp] = getNode("cate", eElement).trim();
					str_comname[temp] = getNode("comname", eElement).trim();
					str_price[temp] = getNode("price", eElement).trim();
					str_comhtel[temp] = getNode("comhtel", eElement).trim();
					str_comzipcode[temp] = getNode("comzipcode", eElement).trim();
					str_comaddr[temp] = getNode("comaddr", eElement).trim();
					str_gps[temp] = getNode("gps", eElement).trim();
					str_memo[temp] = getNode("memo", eElement).trim();
					
					str_bprice[temp] = getNode("bprice", eElement).trim();
					str_charge[temp] = getNode("charge", eElement).trim();
					str_dprice[temp] = getNode("dprice", eElement).trim();
					str_bank[temp] = getNode("bank", eElement).trim();
					str_operating_hour[temp] = getNode("operating_hour", eElement).trim();
					str_operating_ehour[temp] = getNode("operating_ehour", eElement).trim();
					str_ceoname[temp] = getNode("ceoname", eElement).trim();
					str_comtel[temp] = getNode("comtel", eElement).trim();
				}
			}
			// The form is filled only for exactly one result; zero or several results show a toast
			// and keep the form as it was.
			if (numResults==1){
				value_01.setText(str_comname[0]);
				value_02.setText(str_ceoname[0]);
				value_03.setText(str_comhtel[0]);
				value_04.setText(str_comtel[0]);
				value_05.setText(str_bprice[0]);
				value_06.setText(str_charge[0]);
				value_07.setText(str_dprice[0]);
				value_08.setText(str_bank[0]);
				// Start and end hours are joined with a tilde, e.g. 09:00 and 22:00 become
				// 09:00~22:00, and SendPost posts that combined text back as operating_hour.
				value_09.setText(str_operating_hour[0]+'~'+str_operating_ehour[0]);
			}
			else{
				Toast.makeText(CompanyInfo.this.getBaseContext(),"좀더 자세히 작성해주십시오.",
						   Toast.LENGTH_LONG).show();	
			}
		}
	}
}
