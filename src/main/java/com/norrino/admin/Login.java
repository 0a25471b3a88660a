/*
 * Shows the admin login screen and signs the user in. On start it refills the ID and password
 * fields from shared preferences and binds the login button. In the background it fetches a
 * version XML and offers a store update when the server version differs from the installed one. A
 * button tap posts the typed ID and password to a JSON endpoint. On success it copies the user
 * name, groups and socket host/port into Intro's static fields, saves the preferences, starts
 * MainActivity and closes itself; on failure it shows an alert.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Login extends Activity{
	/**
	 * Keys of the login JSON: TAG_DB names the record array, and TAG_CNT is the count field, where
	 * "0" means the login failed.
	 */
	private static final String TAG_DB = "adm_list";
	private static final String TAG_ID = "admId";
	private static final String TAG_NAME = "admNm";
	private static final String TAG_CNT = "cnt";

	public static String ProjectID = "413360312457";
	Button btnLogin;
	EditText edID;
	EditText edPW;
	CheckBox check01,check02;
	TextView txtversion;

	/**
	 * Holds the record array from the last login response, set in JSONParse.onPostExecute.
	 */
	JSONArray db_record = null;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();

	/**
	 * Static, so the endpoint is built from Intro.TUrl once, when the Login class is initialised.
	 */
	private static String url = Intro.TUrl+"/json/adm_login.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		edID = (EditText)findViewById(R.id.editText1);
		edPW = (EditText)findViewById(R.id.editText2);
		btnLogin = (Button)findViewById(R.id.imageButton1);
		check01 = (CheckBox)findViewById(R.id.logincheck01);
		check02 = (CheckBox)findViewById(R.id.logincheck02);
		txtversion = (TextView)findViewById(R.id.txtversion);

		// Must run after the findViewById calls above, since it writes into the two fields and the
		// two checkboxes.
		getPreferences();

		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap starts a new task; the task reads both fields on its background thread.
				new JSONParse().execute();
  	      	}
		});

		// onPostExecute of this task runs on the UI thread only after onCreate returns, so
		// versionName (set just below) is ready before VersionChkView compares it.
		try{
			new VersionXMLParsing().execute();
		}catch (Exception e) {}

		try {
			// Static; VersionChkView compares it with AppVersion from the server.
			versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
			txtversion.setText("버전 : "+versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Empty strings mean "not saved", so only non-empty values fill a field and tick its checkbox.
	 * The SUSER keys are the ones JSONParse writes or clears depending on the checkboxes. Always
	 * returns true.
	 */
	private boolean getPreferences(){
		SharedPreferences pref = getSharedPreferences("pref_delivery_admin", Activity.MODE_PRIVATE);
		String SLOGIN_ID = pref.getString("str_KEY_SUSER_ID", "");
		String SUSER_PWD = pref.getString("str_KEY_SUSER_PWD", "");
		if(!SLOGIN_ID.equalsIgnoreCase("")){
			edID.setText(SLOGIN_ID);
			check01.setChecked(true);
		}
		if(!SUSER_PWD.equalsIgnoreCase("")){
			edPW.setText(SUSER_PWD);
			check02.setChecked(true);
		}
		return true;
	}

	/**
	 * Builds a non-cancelable dialog that only the Close button dismisses.
	 */
	private void goAlert(String strTitle,String strMsg){
		// alert 생성
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// 제목 설정
		alert.setTitle(strTitle);
		// 메시지 설정
		alert.setMessage(strMsg);
		// 취소 가능여부
		alert.setCancelable(false);
		// 양성버튼 설정
		alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {
		            // 닫기
		            dialog.dismiss();
		        }
		    });
		// 창 보이기
		alert.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = false;
		   // Only a key-down Back is consumed; Back moves the task back, finishes, then kills the
		   // process, so nothing after this returns runs.
		   if(event.getAction() == KeyEvent.ACTION_DOWN){
			   switch(keyCode){
			   	case KeyEvent.KEYCODE_BACK://뒤로가기 버튼
			   		moveTaskToBack(true);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				   handled = true;
				   break;
			   }
		   }
		return handled;
	}

	/**
	 * Returns the text of the first child of the first sTag element under eElement, or "" when
	 * that element has no child. If no sTag element exists, item(0) is null and getChildNodes
	 * throws.
	 */
	private static String getNode2(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue == null ? "" : nValue.getNodeValue();
	}

	/**
	 * Written on the background thread and read in onPostExecute; stays null when the fetch or
	 * parse fails.
	 */
	NodeList nodelist3;
	/**
	 * Static version state: AppVersion and UpdateDate come from the server XML, and versionName is
	 * the installed package version.
	 */
	public static String AppVersion="";
	public static String versionName="";
	public static String UpdateDate="";

	/**
	 * 버전 체크 펄싱.
	 * */
	private class VersionXMLParsing extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {// 초기화 작업
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {// 수행작업(서버통신)

			try {
				 // 버전 불러오기		
				 String s_url= Intro.TUrl+"/xml/version_info_xml.php?versionCd=V06";

				 Log.d("버전 URL===>", s_url);

				 URL url = new URL(s_url);  

				 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				 // 외부 엔티티 처리를 막기 위해 DOCTYPE 선언을 허용하지 않음 (지원되지 않는 파서는 무시)
				 try {
					 dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				 } catch (ParserConfigurationException e) {}
				 DocumentBuilder db = dbf.newDocumentBuilder();
				 // Network and parse errors both land in the catch below, which leaves nodelist3
				 // null.
				 Document doc = db.parse(new InputSource(url.openStream()));
				 doc.getDocumentElement().normalize();

				 nodelist3 = doc.getElementsByTagName("result");

			  } catch (Exception e) {
					Log.e("Error", "" + e.getMessage());
					e.printStackTrace();
			  }
			  return null;
		}

		@Override
		protected void onPostExecute(Void args) {// 통신 완료 후
			// A failed fetch ends here silently, with no update prompt.
			if (nodelist3 == null) {
				return;
			}
			// With several result elements each one overwrites the last. For example, versioninfo
			// "1.1" then "1.2" leaves AppVersion = "1.2".
			for (int temp = 0; temp < nodelist3.getLength(); temp++) {
				Node nNode = nodelist3.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					AppVersion = getNode2("versioninfo", eElement).trim();
					UpdateDate = getNode2("date", eElement).trim();

				}
			}
			// Called even when no result element was found. AppVersion then keeps its earlier
			// value, initially "", which differs from any non-empty versionName, so the prompt
			// still appears.
			VersionChkView();
		}
	}

	private void VersionChkView() {
			// Plain string inequality, not a version order: "1.2" against "1.10", or a server
			// version older than the installed one, also triggers the prompt.
			if(!AppVersion.equals(versionName)){
				String alertTitle = getResources().getString(R.string.app_name);
				new AlertDialog.Builder(this)
	            .setTitle(alertTitle)
	            .setMessage("새로운 버전이 있습니다. 확인하시겠습니까?")
	            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Accepting closes Login and opens the app's store page. Choosing "취소"
	                    	// only dismisses the dialog and leaves Login usable.
	                    	finish();
		          
				          Intent i = new Intent(Intent.ACTION_VIEW);
				          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				          Uri u = Uri.parse("market://details?id=com.norrino.admin"); 
				          i.setData(u); 
				          startActivity(i); 
	                } 
			    })
			    .setNegativeButton("취소", null).show(); 
			}
	}
	


	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

        @Override
        protected JSONObject doInBackground(String... args) {
        	JSONParser jParser = new JSONParser();

            List<NameValuePair> post = new ArrayList<NameValuePair>();
            // The EditText text is read on the background thread, at the moment the task runs.
            post.add(new BasicNameValuePair("id", edID.getText().toString()));
            post.add(new BasicNameValuePair("passwd", edPW.getText().toString()));
            Log.d("로그인 확인","====>"+url+"?id="+edID.getText().toString());
            JSONObject json = jParser.getJSONFromUrl(url, post);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
        	// These defaults describe a failed login; only a parsed record can change cnt from
        	// "0".
        	String cnt = "0";
        	String id = "";
        	String name = "";
        	Integer socket_port = 0;
        	String socket_host = "";
        	String groups = "";

            try {
                // Getting JSON Array from URL
                db_record = json.getJSONArray(TAG_DB);
                Integer dbcount = db_record.length();
                // Each record overwrites the variables, so the last record wins. A missing key
                // throws JSONException and stops the loop, keeping the values read so far. For
                // example, a record without "groups" still sets cnt, id, name, host and port.
                for(int i = 0; i < db_record.length(); i++){
                    JSONObject c = db_record.getJSONObject(i);

                    // Storing JSON item in a Variable
                    cnt = c.getString(TAG_CNT);
                    id = c.getString(TAG_ID);
                    name = c.getString(TAG_NAME);
                    socket_host = c.getString("socket_host");
                    socket_port = c.getInt("socket_port");
                    groups = c.getString("groups");
                } // end for

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Any cnt other than "0", such as "1" or "2", counts as a successful login.
            if(!cnt.equalsIgnoreCase("0")){
            	// The duration 1 is the value of Toast.LENGTH_LONG.
            	Toast.makeText(Login.this, "로그인 되었습니다.", 1).show();
                
            	// The stored login ID is the typed text, not the id returned by the server.
            	Intro.LOGIN_ID = edID.getText().toString();
            	try {
					// name and groups arrive URL-encoded and are decoded as EUC-KR. If the charset
					// is unsupported, both keep their previous values.
					Intro.LOGIN_NAME = URLDecoder.decode(name,"EUC-KR");
					Intro.KEY_GROUPS = URLDecoder.decode(groups,"EUC-KR");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

            	// A host of "0" keeps Intro's current socket host and port.
            	if(!socket_host.equalsIgnoreCase("0")){
            		Intro.SOCKET_HOST = socket_host;
            		Intro.SOCKET_PORT = socket_port;
            	}


            	// Same preferences file that getPreferences reads. USER_ID and NAME are always
            	// written, while an unticked box stores "" so the field starts empty on the next
            	// launch.
            	SharedPreferences pref = getSharedPreferences("pref_delivery_admin", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("str_KEY_USER_ID", Intro.LOGIN_ID);
                editor.putString("str_KEY_NAME", Intro.LOGIN_NAME);
                if(check01.isChecked()){
                	editor.putString("str_KEY_SUSER_ID", edID.getText().toString());
                }else{
                	editor.putString("str_KEY_SUSER_ID", "");
                }
                if(check02.isChecked()){
                	editor.putString("str_KEY_SUSER_PWD", edPW.getText().toString());
                }else{
                	editor.putString("str_KEY_SUSER_PWD", "");
                }
                // commit writes synchronously, so the values are saved before MainActivity starts.
                editor.commit();

                Intro.Login_Check = "1";
                Intent i = new Intent(Login.this, MainActivity.class);
  				startActivity(i);
  				// Finishing Login means Back from MainActivity does not return to this screen.
  				Login.this.finish();
            }else{
            	goAlert("알림", "아이디와 비밀번호가 맞지 않습니다.");
            }

         }
    }
}
