/*
 * Shows one delivery order's details and lets the admin act on it from a set of buttons. onCreate
 * reads a few values from the launching Intent, sets the starting button visibility from the
 * passed state code, and starts DownloadXML, which fetches the full order as XML, overwrites the
 * fields and applies the visibility rules again. Each action task posts to orders_query.php with
 * its own call_process code. On any reply it sends a pipe-separated MESG line through
 * MainActivity, clicks MainActivity's reload button and finishes. The go and change buttons set
 * riderChange and start JSONParseDriverList, which fills the static driver arrays and then opens
 * one of two popup activities.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OrderDetail extends Activity{

	/**
	 * Order values start as empty strings so the equality checks and setText calls below work
	 * before the download fills them; DownloadXML overwrites almost all of them.
	 */
	String ITEM_WDATE = "";
	String ITEM_WTIME = "";
	/**
	 * Static, so the value outlives this instance and is overwritten on every onCreate from the
	 * Intent extra.
	 */
	public static String ITEM_UID = "";
	String ITEM_ARRIVE_CUSTOM_ADDR = "";
	String ITEM_ARRIVE_CUSTOM_ADDR2 = "";
	String ITEM_ORDER_PRODUCT = "";
	String ITEM_PRODUCT_FEE = "";
	String ITEM_ORDER_STATE = "";
	String ITEM_ORDER_STATE_KR = "";
	String ITEM_ORDER_BUY_TYPE_KR = "";
	String ITEM_ORDER_BUY_TYPE = "";
	String ITEM_ORDER_BUY_TYPE_REAL = "";
	String ITEM_GROUP_ORDER = "";
	String ITEM_STORE_CARD = "";
	String ITEM_ORDER_SPEED = "";
	String ITEM_EM_TEL = "";
	String ITEM_DELIVERY_FEE = "";
	String ITEM_STORE_MEMO = "";
	String ITEM_ORDER_SECTION = "";
	String ITEM_START_CUSTOM = "";
	String ITEM_START_CUSTOM_ADDR = "";
	String ITEM_START_CUSTOM_ADDR2 = "";
	String ITEM_DELIVERY_MEMO = "";
	String ITEM_RESERVATION_DATE = "";
	String ITEM_OPERATING_TIME = "";
	String ITEM_COMPULSION_TYPE = "";
	/**
	 * Static like ITEM_UID, but set only by DownloadXML; until that task finishes it holds "" or
	 * whatever an earlier download stored.
	 */
	public static String ITEM_RIDER_ID = "";
	public static String ITEM_STORE_ID = "";
	String ITEM_ORDER_NUM = "";
	
	/**
	 * Reused for two counts: the number of XML result nodes and later the number of drivers in the
	 * JSON list.
	 */
	Integer numResults = 0;
	
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute; it stays null
	 * when the download or parse throws.
	 */
	NodeList nodelist;
	
	TextView tv01, tv02, tv03, tv04, tv05, tv06, tv07, tv11, tv12;
	LinearLayout layoutOrder01;
	Button btnOrderOk, btnOrderCancel, btnOrderGo, btnOrderChange, btnOrderReceipt, btnDel;
	CheckBox cb01, cb02, cb03, cbGroupOrder, cbStoreCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		
		// Keeps a static reference to the live instance, readable from outside this activity.
		AActivity = this;
		MainActivity.CurrentPage = 0;
		
		Intent i = getIntent();
		// getStringExtra returns null for a missing extra, and ITEM_ORDER_STATE, ITEM_GROUP_ORDER
		// and ITEM_STORE_CARD are dereferenced below, so the caller must supply those three
		// extras.
		ITEM_UID = i.getStringExtra("ITEM_UID");
		ITEM_WTIME = i.getStringExtra("ITEM_WTIME");
		ITEM_START_CUSTOM = i.getStringExtra("ITEM_START_CUSTOM");
		ITEM_ORDER_STATE = i.getStringExtra("ITEM_ORDER_STATE");
		ITEM_ARRIVE_CUSTOM_ADDR = i.getStringExtra("ITEM_ARRIVE_CUSTOM_ADDR");
		ITEM_STORE_CARD = i.getStringExtra("ITEM_STORE_CARD");
		ITEM_GROUP_ORDER = i.getStringExtra("ITEM_GROUP_ORDER");
		ITEM_OPERATING_TIME = i.getStringExtra("ITEM_OPERATING_TIME");
		
		layoutOrder01 = (LinearLayout) findViewById(R.id.layoutOrder01);
		
		tv01 = (TextView) findViewById(R.id.tv01);
		tv02 = (TextView) findViewById(R.id.tv02);
		tv03 = (TextView) findViewById(R.id.tv03);
		tv04 = (TextView) findViewById(R.id.tv04);
		tv05 = (TextView) findViewById(R.id.tv05);
		tv06 = (TextView) findViewById(R.id.tv06);
		tv07 = (TextView) findViewById(R.id.tv07);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv12 = (TextView) findViewById(R.id.tv12);
		
		cb01 = (CheckBox) findViewById(R.id.cb01);
		cb02 = (CheckBox) findViewById(R.id.cb02);
		cb03 = (CheckBox) findViewById(R.id.cb03);
		cbGroupOrder = (CheckBox) findViewById(R.id.cbGroupOrder);
		cbStoreCard = (CheckBox) findViewById(R.id.cbStoreCard);
		
		btnOrderCancel = (Button) findViewById(R.id.btnOrderCancel);
		btnDel = (Button) findViewById(R.id.btnDel);
		btnOrderReceipt = (Button) findViewById(R.id.btnOrderReceipt);
		btnOrderGo = (Button) findViewById(R.id.btnOrderGo);
		btnOrderOk = (Button) findViewById(R.id.btnOrderOk);
		btnOrderChange = (Button) findViewById(R.id.btnOrderChange);
		
		/* 버튼 초기화 */
		btnOrderReceipt.setVisibility(View.GONE);
		// All five action buttons start hidden so that the state checks below reveal only the ones
		// matching the passed state code; btnDel is left as the layout defines it.
		btnOrderChange.setVisibility(View.GONE);
		btnOrderCancel.setVisibility(View.GONE);
		btnOrderOk.setVisibility(View.GONE);
		btnOrderGo.setVisibility(View.GONE);
		
		// These checks use the state code from the Intent so the screen is usable before the
		// download returns; DownloadXML repeats them with the server's state.
		if(ITEM_ORDER_STATE.equalsIgnoreCase("8") || ITEM_ORDER_STATE.equalsIgnoreCase("9")) {
			layoutOrder01.setVisibility(View.GONE);
		}
		
		// Codes 5, 6 and 7 each reveal the same three buttons: change, cancel and complete.
		if(ITEM_ORDER_STATE.equalsIgnoreCase("5") || ITEM_ORDER_STATE.equalsIgnoreCase("6") || ITEM_ORDER_STATE.equalsIgnoreCase("7")) {
			btnOrderChange.setVisibility(View.VISIBLE);
			btnOrderCancel.setVisibility(View.VISIBLE);
			btnOrderOk.setVisibility(View.VISIBLE);
		}
		
		if(ITEM_ORDER_STATE.equalsIgnoreCase("4")) {
			btnOrderGo.setVisibility(View.VISIBLE);
		}
		
	
		tv12.setText(ITEM_OPERATING_TIME);
		
		if(ITEM_GROUP_ORDER.equalsIgnoreCase("0"))
			cbGroupOrder.setChecked(false);
			else
				cbGroupOrder.setChecked(true);
		
		// No extra sets ITEM_RESERVATION_DATE, so it is still "" here and tv06 stays blank until
		// DownloadXML reapplies this check.
		if(ITEM_ORDER_STATE.equalsIgnoreCase("3"))
			tv06.setText(ITEM_RESERVATION_DATE);
			else
				tv06.setText("");
		
		tv01.setText(ITEM_START_CUSTOM);
		// ITEM_ARRIVE_CUSTOM_ADDR2 is still "" at this point, so the text is the first address
		// line plus a trailing space.
		tv03.setText(ITEM_ARRIVE_CUSTOM_ADDR + " " + ITEM_ARRIVE_CUSTOM_ADDR2);
		
		if(ITEM_STORE_CARD.equalsIgnoreCase("0"))
			cbStoreCard.setChecked(false);
			else
				cbStoreCard.setChecked(true);
		
		// Runs asynchronously; its onPostExecute overwrites the fields and views set above once
		// the XML arrives.
		new DownloadXML().execute();
		
		// Unlike the other action buttons, this one posts at once, with no confirmation dialog and
		// without disabling the button.
		btnOrderReceipt.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					new SendPostRiderReceipt().execute();
				} catch (Exception e) {
					Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
					v.setEnabled(true);
				}
			}	
		});
		
		btnOrderCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					// Disabling first blocks repeated taps from opening several dialogs; the
					// one-second sleep runs on the UI thread before the dialog appears.
					v.setEnabled(false);
					Thread.sleep(1000);
				   
				    new AlertDialog.Builder(OrderDetail.this) 
		            .setTitle("주의!") 
		            .setMessage("정말로 배차취소 하시겠습니까?") 
		            .setPositiveButton("예", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Positive");
		                	// Only the positive choice starts the network task; the button stays
		                	// disabled because the task finishes the activity when a reply comes
		                	// back.
		                	new SendPostRiderCancel().execute();
		                }
		            }) 
		            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Negative");
		                	// The negative choice re-enables the button so the user can try again.
		                	v.setEnabled(true);
		                }
		            }) 
		            .show();
				} 
				catch (Exception e) {
					Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
					v.setEnabled(true);
				}
			}	
		});
		
		btnOrderOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					v.setEnabled(false);
					Thread.sleep(1000);
				   
				    new AlertDialog.Builder(OrderDetail.this) 
		            .setTitle("주의!") 
		            .setMessage("정말로 주문완료 하시겠습니까?") 
		            .setPositiveButton("예", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Positive");
		                	new SendPostOrderOk().execute();
		                }
		            }) 
		            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Negative");
		                	v.setEnabled(true);
		                }
		            }) 
		            .show();
				} 
				catch (Exception e) {
					Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
					v.setEnabled(true);
				}
			}	
		});
		
		btnDel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					v.setEnabled(false);
					Thread.sleep(1000);
				   
				    new AlertDialog.Builder(OrderDetail.this) 
		            .setTitle("주의!") 
		            .setMessage("정말로 주문취소 하시겠습니까?") 
		            .setPositiveButton("예", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Positive");
		                	new SendPostOrderCancel().execute();
		                }
		            }) 
		            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Log.d("AlertDialog", "Negative");
		                	v.setEnabled(true);
		                }
		            }) 
		            .show();
				} 
				catch (Exception e) {
					Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
					v.setEnabled(true);
				}
			}	
		});
		
		btnOrderGo.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// "1" makes JSONParseDriverList open PopupCompulsion; any other value opens
				// PopupRiderChange.
				riderChange = "1";
				new JSONParseDriverList().execute();
			}	
		});
		
		btnOrderChange.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				riderChange = "2";
				new JSONParseDriverList().execute();
			}	
		});
	}
	
	/* 고객 배차요청 */
	private class SendPostRiderReceipt extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the UI thread; null means the post threw, and any other value is the server's
         * reply body.
         */
        protected String doInBackground(Void... unused){
        	String content = executeClient();
        	return content;
        }
        
        protected void onPostExecute( String result ) 
        { 
        	// Only a null result counts as failure; any reply body, whatever its content or HTTP
        	// status, takes the success path below.
        	if (result == null) {
        		Toast.makeText(OrderDetail.this, "접수 실패 되었습니다.", Toast.LENGTH_LONG).show();
        		return;
        	}
        	// Exceptions while building or sending the message, such as MainActivity.mContext not
        	// being a MainActivity, are swallowed so the toast, reload and finish still run.
        	try {
					// Message layout is MESG|store|ALL|4|rider|order uid|login id|groups; store
					// and rider come from DownloadXML, so they are "" if that task never
					// completed.
					String msg = "MESG";
					msg += "|" + ITEM_STORE_ID;
					msg += "|ALL";
					msg += "|4";
					msg += "|" + ITEM_RIDER_ID;
					msg+= "|" + ITEM_UID; 		// order uid
					msg += "|" + Intro.LOGIN_ID;
					msg += "|" + Intro.KEY_GROUPS;
					((MainActivity) MainActivity.mContext).sendMessage(msg);
			  } catch (Exception e) {}
        	Toast.makeText(OrderDetail.this, "접수 되었습니다.", Toast.LENGTH_LONG).show();
        	// Clicking MainActivity's static reload button refreshes its list before this screen
        	// closes.
        	MainActivity.btnReload.performClick();
        	finish();
        }
        
        public String executeClient(){
            ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
            
            String s = Intro.MyPhoneNumber;
            
            // The server call is chosen by mode app_call_ok plus the call_process code, here 4;
            // uid and admin_id identify the order and the acting user.
            post.add(new BasicNameValuePair("mode", "app_call_ok"));
            post.add(new BasicNameValuePair("uid", ITEM_UID));
            post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));	
            post.add(new BasicNameValuePair("call_process", "4"));
            
            HttpClient client = new DefaultHttpClient(); 
            HttpParams params = client.getParams();
            // Both the connect and the read timeout are 5000 ms, so a silent server makes the task
            // return null after about five seconds.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            
            String s_url = Intro.TUrl + "/orders_query.php";
            
            Log.d("저장 경로", s_url + post.toString());
            HttpPost httpPost = new HttpPost(s_url);


            try{
                // Form values are encoded as euc-kr, so the server must decode the body in that
                // charset.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,"euc-kr");
                httpPost.setEntity(entity);

                // The body is read whatever the HTTP status; only ClientProtocolException and
                // IOException reach the null return below.
                return EntityUtils.toString(client.execute(httpPost).getEntity());
                } 
                catch (ClientProtocolException e) {e.printStackTrace();}
                catch (IOException e){e.printStackTrace();}  
            return null;
        }
      }
	
	
	/* 배차취소 */
	private class SendPostRiderCancel extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... unused){
        	String content = executeClient();
        	return content;
        }
        
        protected void onPostExecute( String result ) 
        { 
        	if (result == null) {
        		Toast.makeText(OrderDetail.this, "배차취소 실패 되었습니다.", Toast.LENGTH_LONG).show();
        		return;
        	}
        	// Two messages go out, each in its own try so a failure in the first does not stop the
        	// second: code 13 carries the rider id.
        	try {
					String msg = "MESG";
					msg += "|" + ITEM_STORE_ID;
					msg += "|ALL";
					msg += "|13";
					msg += "|" + ITEM_RIDER_ID;
					msg+= "|" + ITEM_UID; 		// order uid
					msg += "|" + Intro.LOGIN_ID;
					msg += "|" + Intro.KEY_GROUPS;
					((MainActivity) MainActivity.mContext).sendMessage(msg);
			  } catch (Exception e) {}
        	try {
				// The second message uses code 4 and puts the store id in the slot where the first
				// message has the rider id.
				String msg = "MESG";
				msg += "|" + ITEM_STORE_ID;
				msg += "|ALL";
				msg += "|4";
				msg += "|" + ITEM_STORE_ID;
				msg+= "|" + ITEM_UID; 		// order uid
				msg += "|" + Intro.LOGIN_ID;
				msg += "|" + Intro.KEY_GROUPS;
				((MainActivity) MainActivity.mContext).sendMessage(msg);
		  } catch (Exception e) {}
        	Toast.makeText(OrderDetail.this, "배차가 취소되었습니다.", Toast.LENGTH_LONG).show();
        	MainActivity.btnReload.performClick();
        	finish();
        }
        
        public String executeClient(){
            ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
            
            String s = Intro.MyPhoneNumber;
            
            post.add(new BasicNameValuePair("mode", "app_call_ok"));
            post.add(new BasicNameValuePair("uid", ITEM_UID));
            post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));	
            // Same request as the receipt task except for call_process, which is 11 here.
            post.add(new BasicNameValuePair("call_process", "11"));
            
            HttpClient client = new DefaultHttpClient(); 
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            
            String s_url = Intro.TUrl + "/orders_query.php";
            
            Log.d("저장 경로", s_url + post.toString());
            HttpPost httpPost = new HttpPost(s_url);


            try{
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,"euc-kr");
                httpPost.setEntity(entity);

                return EntityUtils.toString(client.execute(httpPost).getEntity());
                } 
                catch (ClientProtocolException e) {e.printStackTrace();}
                catch (IOException e){e.printStackTrace();} 
            return null;
        }
      }
	
	
	/* 오더 완료시 */
	private class SendPostOrderOk extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... unused){
        	String content = executeClient();
        	return content;
        }
        
        protected void onPostExecute( String result ) 
        { 
        	if (result == null) {
        		Toast.makeText(OrderDetail.this, "오더완료 실패 되었습니다.", Toast.LENGTH_LONG).show();
        		return;
        	}
        	try {
					// Unlike the receipt and rider-cancel messages, the second field here is the
					// login id rather than the store id; the code is 8.
					String msg = "MESG";
					msg += "|" + Intro.LOGIN_ID;
					msg += "|ALL";
					msg += "|8";
					msg += "|" + ITEM_RIDER_ID;
					msg+= "|" + ITEM_UID; 		// order uid
					msg += "|" + Intro.LOGIN_ID;
					msg += "|" + Intro.KEY_GROUPS;
					((MainActivity) MainActivity.mContext).sendMessage(msg);
			  } catch (Exception e) {}
        	Toast.makeText(OrderDetail.this, "오더가 완료되었습니다.", Toast.LENGTH_LONG).show();
        	MainActivity.btnReload.performClick();
        	finish();
        }
        
    public String executeClient(){
            ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
            
            String s = Intro.MyPhoneNumber;
            
            post.add(new BasicNameValuePair("mode", "app_call_ok"));
            post.add(new BasicNameValuePair("uid", ITEM_UID));
            post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));	
            // call_process 8 is sent with the same mode, uid and admin_id as the other tasks.
            post.add(new BasicNameValuePair("call_process", "8"));
            
            HttpClient client = new DefaultHttpClient(); 
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            
            String s_url = Intro.TUrl + "/orders_query.php";
            Log.d("저장 경로", s_url);
            
            HttpPost httpPost = new HttpPost(s_url);


            try{
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,"euc-kr");
                httpPost.setEntity(entity);

                return EntityUtils.toString(client.execute(httpPost).getEntity());
                } 
                catch (ClientProtocolException e) {e.printStackTrace();}
                catch (IOException e){e.printStackTrace();} 
            return null;
        }
     }
	
	/* 오더 취소시 */
	private class SendPostOrderCancel extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... unused){
        	String content = executeClient();
        	return content;
        }
        
        protected void onPostExecute( String result ) 
        { 
        	if (result == null) {
        		Toast.makeText(OrderDetail.this, "오더취소 실패 되었습니다.", Toast.LENGTH_LONG).show();
        		return;
        	}
        	try {
					// Code 9 message with the login id in the second field and the store id in the
					// slot the other messages use for the rider.
					String msg = "MESG";
					msg += "|" + Intro.LOGIN_ID;
					msg += "|ALL";
					msg += "|9";
					msg += "|" + ITEM_STORE_ID;
					msg+= "|" + ITEM_UID; 		// order uid
					msg += "|" + Intro.LOGIN_ID;
					msg += "|" + Intro.KEY_GROUPS;
					((MainActivity) MainActivity.mContext).sendMessage(msg);
			  } catch (Exception e) {}
        	Toast.makeText(OrderDetail.this, "오더가 취소되었습니다.", Toast.LENGTH_LONG).show();
        	MainActivity.btnReload.performClick();
        	finish();
        }
        
        public String executeClient(){
            ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
            
            String s = Intro.MyPhoneNumber;
            
            post.add(new BasicNameValuePair("mode", "app_call_ok"));
            post.add(new BasicNameValuePair("uid", ITEM_UID));
            post.add(new BasicNameValuePair("admin_id", Intro.LOGIN_ID));	
            // This is the only request that adds a cancel_ctype field, fixed at "1", alongside
            // call_process 9.
            post.add(new BasicNameValuePair("cancel_ctype", "1"));
            post.add(new BasicNameValuePair("call_process", "9"));
            
            HttpClient client = new DefaultHttpClient(); 
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            
            String s_url = Intro.TUrl + "/orders_query.php";
            Log.d("저장 경로", s_url);
            
            HttpPost httpPost = new HttpPost(s_url);


            try{
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,"euc-kr");
                httpPost.setEntity(entity);

                return EntityUtils.toString(client.execute(httpPost).getEntity());
                } 
                catch (ClientProtocolException e) {e.printStackTrace();}
                catch (IOException e){e.printStackTrace();} 
            return null;
        }
     }
	
    private class DownloadXML extends AsyncTask<Void, Void, Void> {
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                    /**************** download XML from server ****************/
                	String s_url = Intro.TUrl + "/xml/orders_3_call_j_detail.php?uid=" + ITEM_UID;
                	Log.d("URL===>", s_url);
                	URL url = new URL(s_url);
                	
                	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                	// 엔티티 참조를 확장하지 않음
                	dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The stream is parsed straight into a DOM; any network or parse exception is
                    // caught below and leaves nodelist null.
                    Document doc = db.parse(new InputSource(url.openStream()));
                    doc.getDocumentElement().normalize();
                    // Only the result elements are kept; onPostExecute reads each order field from
                    // them.
                    nodelist = doc.getElementsByTagName("result");

            } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                    e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void args) {
             /**************** Taking out the tags of the downloaded XML file ****************/
            
            // 다운로드 실패 시 표시할 내용 없음
            if(nodelist == null)
            	return;
            
    		// Records how many result elements arrived; the loop below handles each of them.
    		numResults = nodelist.getLength();
    		
            // Each element node overwrites the same fields and views, so with several results the
            // last one decides what is shown.
            for(int temp = 0; temp < nodelist.getLength(); temp++){
                    Node nNode = nodelist.item(temp);
                    if(nNode.getNodeType() == Node.ELEMENT_NODE){
                            Element eElement = (Element) nNode;
                            
                            // getNode throws when a tag is absent, so every tag read here must be
                            // present in each result element or the task ends with an exception on
                            // the UI thread.
                            ITEM_WDATE = getNode("wdate", eElement ).trim();
                			ITEM_WTIME = getNode("wtime", eElement ).trim();
                			ITEM_ARRIVE_CUSTOM_ADDR = getNode("arrive_custom_addr", eElement ).trim();
                			ITEM_ARRIVE_CUSTOM_ADDR2 = getNode("arrive_custom_addr2", eElement ).trim();
                			ITEM_ORDER_PRODUCT = getNode("order_product", eElement ).trim();
                			ITEM_PRODUCT_FEE = getNode("product_fee", eElement ).trim();
                			ITEM_ORDER_STATE = getNode("order_state", eElement ).trim();
                			ITEM_ORDER_STATE_KR = getNode("order_state_kr", eElement ).trim();
                			ITEM_ORDER_BUY_TYPE_KR = getNode("order_buy_type_kr", eElement ).trim();
                			ITEM_ORDER_BUY_TYPE = getNode("order_buy_type", eElement ).trim();
                			ITEM_ORDER_BUY_TYPE_REAL = getNode("order_buy_type_real", eElement ).trim();
                			ITEM_GROUP_ORDER = getNode("group_order", eElement ).trim();
                			ITEM_STORE_CARD = getNode("store_card", eElement ).trim();
                			ITEM_ORDER_SPEED = getNode("order_speed", eElement ).trim();
                			ITEM_EM_TEL = getNode("em_tel", eElement ).trim();
                			ITEM_DELIVERY_FEE = getNode("delivery_fee", eElement ).trim();
                			ITEM_STORE_MEMO = getNode("store_memo", eElement ).trim();
                			ITEM_ORDER_SECTION = getNode("order_section", eElement ).trim();
                			ITEM_START_CUSTOM = getNode("start_custom", eElement ).trim();
                			ITEM_START_CUSTOM_ADDR = getNode("start_custom_addr", eElement ).trim();
                			ITEM_START_CUSTOM_ADDR2 = getNode("start_custom_addr2", eElement ).trim();
                			ITEM_DELIVERY_MEMO = getNode("delivery_memo", eElement ).trim();
                			ITEM_OPERATING_TIME = getNode("operating_time", eElement ).trim();
                			ITEM_COMPULSION_TYPE = getNode("compulsion_type", eElement ).trim();
                			ITEM_RIDER_ID = getNode("rider_id", eElement ).trim();
                			ITEM_STORE_ID = getNode("store_id", eElement ).trim();
                			ITEM_ORDER_NUM = getNode("ordernum", eElement ).trim();
                			ITEM_RESERVATION_DATE = getNode("reservation_date", eElement ).trim();
                			
                			// compulsion_type 이 1 또는 2 이면 출발하기 버튼 (gone)
                			if(ITEM_COMPULSION_TYPE.equalsIgnoreCase("1"))
                				btnOrderGo.setVisibility(View.GONE);
                			
                			// Hiding Go here can be undone below: with compulsion_type "1" and
                			// order_state "4", the button is hidden here and then made visible
                			// again by the state "4" check.
                			if(ITEM_COMPULSION_TYPE.equalsIgnoreCase("2"))
                				btnOrderGo.setVisibility(View.GONE);
                			
							// These rules only set VISIBLE or GONE for the matched state, so
							// buttons revealed in onCreate from the Intent state stay visible if
							// the server reports another state.
							if(ITEM_ORDER_STATE.equalsIgnoreCase("8") || ITEM_ORDER_STATE.equalsIgnoreCase("9")) {
								layoutOrder01.setVisibility(View.GONE);
							}
                			
							if(ITEM_ORDER_STATE.equalsIgnoreCase("5") || ITEM_ORDER_STATE.equalsIgnoreCase("6") || ITEM_ORDER_STATE.equalsIgnoreCase("7")) {
								btnOrderChange.setVisibility(View.VISIBLE);
								btnOrderCancel.setVisibility(View.VISIBLE);
								btnOrderOk.setVisibility(View.VISIBLE);
							}
							
							if(ITEM_ORDER_STATE.equalsIgnoreCase("4"))
								btnOrderGo.setVisibility(View.VISIBLE);
							
							// 오더번호가 있으면 가맹점 지정 여부에 따라 접수 버튼과 행 표시
							if(ITEM_ORDER_NUM.length() > 0 ) {
								// An assigned store hides the receipt button and shows table rows
								// 9 and 10.
								if(ITEM_STORE_ID.length() != 0) {
									btnOrderReceipt.setVisibility(View.GONE);
									
									TableRow tableRow10 = (TableRow)findViewById(R.id.tableRow10);
									tableRow10.setVisibility(View.VISIBLE);
									TableRow tableRow9 = (TableRow)findViewById(R.id.tableRow9);
									tableRow9.setVisibility(View.VISIBLE);
								} else {
									// With no store, the receipt button shows only for state "1",
									// and Go is shown whatever the state or compulsion_type.
									if(ITEM_ORDER_STATE.equalsIgnoreCase("1"))
										btnOrderReceipt.setVisibility(View.VISIBLE);
										else
											btnOrderReceipt.setVisibility(View.GONE);
									
									btnOrderGo.setVisibility(View.VISIBLE);
									
									TableRow tableRow10 = (TableRow)findViewById(R.id.tableRow10);
									tableRow10.setVisibility(View.GONE);
									TableRow tableRow9 = (TableRow)findViewById(R.id.tableRow9);
									tableRow9.setVisibility(View.GONE);
								}
							}
	                					
                			// ITEM_RESERVATION_DATE is now filled, so unlike in onCreate a state
                			// of "3" shows a real date.
                			if(ITEM_ORDER_STATE.equalsIgnoreCase("3"))
                				tv06.setText(ITEM_RESERVATION_DATE);
                				else
                					tv06.setText("");

                			tv07.setText(ITEM_DELIVERY_MEMO);
                			
                			// Section codes "1", "2" and "3" each check one box and clear the
                			// other two; any other value leaves all three boxes as they were.
                			if(ITEM_ORDER_SECTION.equalsIgnoreCase("1")) {
                				cb01.setChecked(true);
                				cb02.setChecked(false);
                				cb03.setChecked(false);
                			}
                			
                			if(ITEM_ORDER_SECTION.equalsIgnoreCase("2")) {
                				cb01.setChecked(false);
                				cb02.setChecked(true);
                				cb03.setChecked(false);
                			}
                			
                			if(ITEM_ORDER_SECTION.equalsIgnoreCase("3")) {
                				cb01.setChecked(false);
                				cb02.setChecked(false);
                				cb03.setChecked(true);
                			}
                			
                			tv12.setText(ITEM_OPERATING_TIME);
                			
                			if(ITEM_GROUP_ORDER.equalsIgnoreCase("0"))
                				cbGroupOrder.setChecked(false);
                				else
                					cbGroupOrder.setChecked(true);
                			
                			if(ITEM_STORE_CARD.equalsIgnoreCase("0"))
                				cbStoreCard.setChecked(false);
                				else
                					cbStoreCard.setChecked(true);
                					
                			// After the download tv02 shows both start address lines, while tv03
                			// is reset to the first arrival line alone without ADDR2.
                			tv01.setText(ITEM_START_CUSTOM);
                			tv02.setText(ITEM_START_CUSTOM_ADDR + " " + ITEM_START_CUSTOM_ADDR2);
                			tv03.setText(ITEM_ARRIVE_CUSTOM_ADDR);
                			tv04.setText(ITEM_STORE_MEMO);
                			tv05.setText(ITEM_EM_TEL);
                			
                			tv11.setText(ITEM_ORDER_PRODUCT);
                            
                    }
            }
            /**************** Taking out the tags of the downloaded XML file ****************/
        }
}
    
	
	/**
	 * Returns the node value of the first child of the first sTag element: an empty element such
	 * as <em_tel/> has no child and yields "", a missing tag makes item(0) return null and throws
	 * NullPointerException, and text split into several child nodes yields only the first piece.
	 */
	private static String getNode(String sTag, Element eElement){
	    NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
	    Node nValue = nlList.item(0);
	    return nValue == null ? "" : nValue.getNodeValue();
	}
	
	/* 기사 목록을 받아 배차 팝업을 띄운다 */
    JSONArray jName = null;
  	private class JSONParseDriverList extends AsyncTask<String, String, JSONObject> {
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  		}
       
  		@Override
  		protected JSONObject doInBackground(String... args) {
  			JSONParser jParser = new JSONParser();
		
  			// The base URL already ends in "?", so the query becomes "?&admin_id=<login id>", with
  			// an empty parameter before admin_id.
  			String s_url = Intro.TUrl + "/xml/m_driver_s3_json.php?";
  		
  			s_url = s_url + "&admin_id=" + Intro.LOGIN_ID;
  		
  			JSONObject json = jParser.getJSONFromUrl(s_url);       
  			return json;
  		}
       
  		@Override
  		protected void onPostExecute(JSONObject json) {
  			try {
                  // Any exception in this block, including a null json or a missing DriverList
                  // key, is swallowed, so nothing opens and no message is shown.
                  jName = json.getJSONArray("DriverList");
                 	
                  numResults = jName.length();
                  
                  // The arrays are sized to the driver count and stay public static after the task
                  // ends; a later run replaces them with new arrays.
                  str_uid = new String[numResults];
                  str_d_id = new String[numResults];
                  str_d_name = new String[numResults];
                  
                  for (int temp = 0; temp < jName.length(); temp++) {
                      JSONObject c = jName.getJSONObject(temp);

                      // Each value is trimmed and then URL-decoded as euc-kr, so the server is
                      // expected to send the three fields percent-encoded in that charset.
                      str_uid[temp] = URLDecoder.decode(c.getString("uid").trim(), "euc-kr");
                      str_d_id[temp] = URLDecoder.decode(c.getString("d_id").trim(), "euc-kr");
                      str_d_name[temp] = URLDecoder.decode(c.getString("d_name").trim(), "euc-kr");
                  }
                  
                  // With zero drivers no popup opens; otherwise riderChange, set by the button
                  // that started the task, picks the popup.
                  if(numResults > 0) {
                	  if(riderChange.equalsIgnoreCase("1")) {
                		  Intent i = new Intent(OrderDetail.this, PopupCompulsion.class);
                		  // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                		  // instance of the popup in the task instead of stacking a second copy.
                		  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          startActivity(i);
                	  } else {
                		  Intent i = new Intent(OrderDetail.this, PopupRiderChange.class);
                		  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          startActivity(i);
                	  }

                  }
                  
              } catch (Exception e) {
              }    
  			}
  		}
  		
	/**
	 * Starts as "0" and is set to "1" or "2" by the go and change buttons just before they start
	 * JSONParseDriverList.
	 */
	String riderChange = "0";
	public static Activity AActivity;
	
	/**
	 * Filled by JSONParseDriverList at matching indexes, so the same index in each array refers to
	 * one driver.
	 */
	public static String[] str_uid, str_d_id, str_d_name;
    
}
