/*
 * Runs an admin form for looking up, checking and registering riders against a remote server, with
 * all network work done in AsyncTasks. A keyword search downloads XML "result" rows into public
 * static parallel arrays. One row fills the form directly; several rows open PopupRider, which
 * reads the same arrays and calls fillForm with its pick. Duplicate checks share FindURL and
 * FindParams: each click handler sets both, then starts DownloadXMLDoubleCheck. Submit posts every
 * form field as an EUC-KR encoded form and closes the screen once any response body comes back.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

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

/**
 * Every EditText, the spinner and both date buttons are public static so that fillForm, which is
 * static, can write to them; they always point at the views of the most recently created instance.
 */
public class RiderManager2<Aclass> extends Activity{
	Button btnFind,btnSubmit,btnJuminChk,btnRiderNumChk,btnReaderChk,btnIDChk;
	public static Button btnDate1,btnDate2;
	public static EditText edKeyword,value_01,value_02,value_03,value_04,value_05,value_06,value_08,value_09,value_10,value_11,value_12,value_13,value_14,value_15,value_16;
	
	public static Spinner value_07;
	/**
	 * Holds the state code sent as d_state, chosen from the spinner position, for example position
	 * 3 gives "0204"; it stays null until the spinner reports a selection.
	 */
	public static String spin_value1;
	public static String spin_value2="";
	ArrayAdapter<CharSequence> adspin_rider_state;
	ArrayAdapter<CharSequence> adspin_insul;
	
	private int mYear; 
	private int mMonth; 
	private int mDay;
	
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * The arrays are parallel: index i of each array is the same "result" row of the last search.
	 * All of them are reallocated together in DownloadXML.onPostExecute.
	 */
	public static String[] str_uid;    //고유번호
	public static String[] str_d_id;   //아이디
	public static String[] str_d_cate; //카테고리
	public static String[] str_comname; //업체명
	public static String[] str_d_name; //이름
	public static String[] str_d_num; //기사번호
	public static String[] str_d_state; //상태코드
	public static String[] str_d_state_kr; //상태
	public static String[] str_d_tel; //전화번호
	public static String[] str_d_money; //매출총액
	public static String[] str_d_tel2; //소장전화번호
	public static String[] str_d_stock_state;
	public static String[] str_d_sdate; //거래시작일
	public static String[] str_d_stime;
	public static String[] str_d_edate;//거래종료일
	public static String[] str_d_edate_memo;//거래종료일 비고
	public static String[] str_d_jumin1;//주민번호1
	public static String[] str_d_jumin2;//주민번호2
	public static String[] str_d_charge;//담당자
	public static String[] str_checkdata;//중복확인
	
	
    NodeList nodelist; 
    NodeList nodelist_checkdata;
    /**
     * Records which date button opened the picker: 1 for btnDate1, 2 for btnDate2, and 0 once
     * updateDisplay has used it.
     */
    Integer btnSection=0;
    
    Integer numResults_checkdata=0;
    
    /**
     * Set by a check button just before DownloadXMLDoubleCheck starts and read on its worker
     * thread, so each check uses the URL and body of the click that started it.
     */
    String FindURL="";
    String FindParams="";
    
    Integer numResults=0;
    /**
     * Evaluated when the instance is constructed, so it captures whatever RiderManager.BActivity
     * held at that moment; btnTop1 later finishes that activity through it.
     */
    final Aclass aActivity= (Aclass) RiderManager.BActivity;
  
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin2_2);
        
        
        
        Button btnTop1 = (Button)findViewById(R.id.btnTop1);
		Button btnTop2 = (Button)findViewById(R.id.btnTop2);
		Button btnTop3 = (Button)findViewById(R.id.btnTop3);
		Button btnTop4 = (Button)findViewById(R.id.btnTop4);
		
		btnTop1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Triggers the reload on MainActivity, then closes both this screen and the
				// captured activity, so the user returns to the main screen with refreshed data.
				MainActivity.btnReload.performClick();
				((Activity) aActivity).finish();
				RiderManager2.this.finish();
			}
		});
		
		btnTop2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i =new Intent(RiderManager2.this,RiderManager.class);
				// CLEAR_TOP reuses an existing instance of the target in the task and drops the
				// activities above it, so the screens do not pile up on the back stack.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
				RiderManager2.this.finish();
			}
		});
		
		btnTop3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i =new Intent(RiderManager2.this,StoreManager.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
				RiderManager2.this.finish();
			}
		});
		
		btnTop4.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i =new Intent(RiderManager2.this,CompanyInfo.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
				RiderManager2.this.finish();
			}
		});
		
		// Starts the date picker on today's date; mMonth keeps Calendar's zero-based month until
		// updateDisplay adds one.
		final Calendar c = Calendar.getInstance();
        mYear  = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay   = c.get(Calendar.DAY_OF_MONTH);
        
        edKeyword=(EditText)findViewById(R.id.edKeyword);
        
        
		value_01=(EditText)findViewById(R.id.value_01);
		value_02=(EditText)findViewById(R.id.value_02);
		value_03=(EditText)findViewById(R.id.value_03);
		value_04=(EditText)findViewById(R.id.value_04);
		value_05=(EditText)findViewById(R.id.value_05);
		value_06=(EditText)findViewById(R.id.value_06);
		value_07=(Spinner)findViewById(R.id.value_07);
		value_08=(EditText)findViewById(R.id.value_08);
		value_09=(EditText)findViewById(R.id.value_09);
		value_10=(EditText)findViewById(R.id.value_10);
		value_11=(EditText)findViewById(R.id.value_11);
		value_12=(EditText)findViewById(R.id.value_12);
		value_13=(EditText)findViewById(R.id.value_13);
		value_14=(EditText)findViewById(R.id.value_14);
		value_15=(EditText)findViewById(R.id.value_15);
		value_16=(EditText)findViewById(R.id.value_16);
		btnFind=(Button)findViewById(R.id.btnFind);
		btnJuminChk=(Button)findViewById(R.id.btnJuminChk);
		btnRiderNumChk=(Button)findViewById(R.id.btnRiderNumChk);
		btnReaderChk=(Button)findViewById(R.id.btnReaderChk);
		btnDate1=(Button)findViewById(R.id.btnDate1);
		btnDate2=(Button)findViewById(R.id.btnDate2);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		btnIDChk=(Button)findViewById(R.id.btnIDChk);
		btnFind.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 new DownloadXML().execute();
	         }	        
	    });
		
		btnJuminChk.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 // The check only runs on a non-empty field; the number is trimmed and URL-encoded
	        	 // (URLEncoder's default charset) into the raw POST body.
	        	 if(value_02.getText().toString().length()==0){
	        		 Toast.makeText(getBaseContext(), "주민번호를 입력하세요", Toast.LENGTH_LONG).show();
	        	 }else{
	        	 
	        	 FindURL=Intro.TUrl+"/xml/m_driver_djuminchk.php";
	        	 FindParams="d_jumin="+URLEncoder.encode(value_02.getText().toString().trim());
	        	 new DownloadXMLDoubleCheck().execute();
	        	 
	        	 }
	         }     
	    });
		
		btnIDChk.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 // Same pattern as the ID-number check, but it sends d_id to the ID check
	        	 // endpoint.
	        	 if(value_12.getText().toString().length()==0){
		        		 Toast.makeText(getBaseContext(), "아이디를 입력하세요", Toast.LENGTH_LONG).show();
		        	 }else{
	        	 FindURL=Intro.TUrl+"/xml/m_driver_idchk.php";
	        	 FindParams="d_id="+URLEncoder.encode(value_12.getText().toString().trim());
	        	 new DownloadXMLDoubleCheck().execute();
	        	}
	         }	        
	    });
		
		btnDate1.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 btnSection=1;
	             showDialog(DATE_DIALOG_ID);
	         }
	         
	     });
		
		btnDate2.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 btnSection=2;
	             showDialog(DATE_DIALOG_ID);
	         }
	     });
        
		btnSubmit.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 // The phone field is the only required one: an empty value stops the post with a
	        	 // toast, and every other field is sent as typed.
	        	 if(value_05.getText().toString().length()==0){
	        		 Toast.makeText(getBaseContext(), "전화번호는 필수항 입니다.", Toast.LENGTH_LONG).show();
	        	 }else{
	        	 new SendPost().execute();
	        	 }
	         }	        
	    });
		
		adspin_rider_state = ArrayAdapter.createFromResource(this,R.array.spinner_item_rider_state, android.R.layout.simple_spinner_item);
		adspin_rider_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		adspin_insul = ArrayAdapter.createFromResource(this,R.array.spinner_item_insul, android.R.layout.simple_spinner_item);
		adspin_insul.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Only the rider-state adapter is attached here; the position-to-code table below must
		// match the order of R.array.spinner_item_rider_state.
		value_07.setAdapter(adspin_rider_state);
		
		value_07.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position n maps to code "02" followed by n+1 as two digits, so 0 gives "0201"
				// and 10 gives "0211". Positions past 10 leave spin_value1 unchanged.
				if(position==0) spin_value1 ="0201"; 
		 		 else if(position==1) spin_value1 ="0202"; 
		 		 else if(position==2) spin_value1 ="0203"; 
		 		 else if(position==3) spin_value1 ="0204"; 
		 		 else if(position==4) spin_value1 ="0205"; 
		 		 else if(position==5) spin_value1 ="0206"; 
		 		 else if(position==6) spin_value1 ="0207"; 
		 		 else if(position==7) spin_value1 ="0208"; 
		 		 else if(position==8) spin_value1 ="0209"; 
		 		 else if(position==9) spin_value1 ="0210";
		 		 else if(position==10) spin_value1 ="0211";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	}
    
 private void updateDisplay() {
 	try {
	 	// Month is stored zero-based, so a picked month index of 0 is written as 1. Values are not
	 	// zero-padded, giving text like year-1-5; trim() removes the trailing space appended after
	 	// the day.
	 	String mDisplayYMD = (new StringBuilder()
	     .append(mYear).append("-")
	     .append(mMonth + 1).append("-")
	     .append(mDay).append(" ")).toString().trim();
	 	
	 	
	 		// Any other btnSection value writes the same date to both buttons.
	 		if(btnSection==1){
	 			btnDate1.setText(mDisplayYMD);
	 		}else if(btnSection==2){
	 			btnDate2.setText(mDisplayYMD);
	 		}else{
	 			btnDate1.setText(mDisplayYMD);
	 			btnDate2.setText(mDisplayYMD);
	 		}
	 	
	 	// Reset so that a later call without a button press takes the both-buttons branch.
	 	btnSection=0;
	} catch (Exception e){
		
	}
    }

 @Override
 protected Dialog onCreateDialog(int id) {
	 Dialog dialog	= null;
	 switch (id) {
	 case DATE_DIALOG_ID:
	  	// showDialog creates this dialog once per id and then reuses it, so both date buttons
	  	// share one picker, which opens on the date last chosen in it.
	  	DatePickerDialog _dpd1 = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	  	dialog = _dpd1;
		break;
	 }
	 return dialog;
 }

 private DatePickerDialog.OnDateSetListener mDateSetListener = 
 	new DatePickerDialog.OnDateSetListener() {
  
     public void onDateSet(DatePicker view, int year, 
                           int monthOfYear, int dayOfMonth) {
         // Stores the picked date so that updateDisplay and the next picker use it.
         mYear = year;
         mMonth = monthOfYear;
         mDay = dayOfMonth;
         updateDisplay();
     }
 };

   
    /**
     * Returns the text of the first child of the first element named sTag under eElement, or ""
     * when that element has no child. For <result><cnt>0</cnt></result>, asking for "cnt" gives
     * "0".
     */
    private static String getNode(String sTag, Element eElement) {
       NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes(); 
       
       Node nValue = nlList.item(0); 
     
       return nValue == null ? "" : nValue.getNodeValue(); 
       
    }
    
    /**
     * Same lookup as getNode, kept separately for the duplicate-check response.
     */
    private static String getNodeDouble(String sTag, Element eElement) {
       NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes(); 
       
       Node nValue = nlList.item(0); 
     
       return nValue == null ? "" : nValue.getNodeValue(); 
       
    }
    
    private class DownloadXMLDoubleCheck extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				String s_url=FindURL;
				
				Log.d("URL===>",s_url);
				// Calling setDoOutput(true) and writing to the output stream makes this an HTTP
				// POST whose body is FindParams exactly as built, for example d_id= plus the
				// encoded text.
				URLConnection con = new URL(s_url).openConnection();
				con.setDoOutput(true);
				con.getOutputStream().write(FindParams.getBytes());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(con.getInputStream()));
				doc.getDocumentElement().normalize();

				// Kept in a field so that onPostExecute on the UI thread can read it. It is never
				// cleared, so once one check has parsed, later runs see the last parsed list.
				nodelist_checkdata = doc.getElementsByTagName("result");
			}catch(Exception e){
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
			}
			
			return null;
		}
		 
		@Override
		protected void onPostExecute(Void args) {
			// Null means no check has parsed yet, for example the first request failed; the method
			// then returns silently with no toast.
			if (nodelist_checkdata == null)
				return;
			
			numResults_checkdata = nodelist_checkdata.getLength();
			Log.d("우편번호 데이터 수",""+numResults_checkdata);
			
			
			// Non-element children leave their slot null; the decision below reads only the first
			// result's count.
			str_checkdata = new String[numResults_checkdata];
			
			 for (int temp = 0; temp < nodelist_checkdata.getLength(); temp++) {
	                Node nNode = nodelist_checkdata.item(temp);
	            
	                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

	                    Element eElement = (Element) nNode;
	                    str_checkdata[temp] =getNodeDouble("cnt", eElement).trim();
					    
					    Log.d("넘어온값", str_checkdata[temp]);
					    
	                }
	            }
			
			// The server's count decides the message: "0" means no existing record uses the value,
			// and any other count means a duplicate.
			if(str_checkdata[0].equalsIgnoreCase("0")){
				Toast.makeText(RiderManager2.this, "입력하신 내용은 사용하실 수 있습니다.", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(RiderManager2.this, "입력하신 내용은 중복자료입니다.", Toast.LENGTH_LONG).show();
			}
		}
	 }	
	
      private class DownloadXML extends AsyncTask<Void, Void, Void>{
  		
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  			
  		}

  		@Override
  		protected Void doInBackground(Void... params) {
  			try{
  				// Built as a GET query: admin_id is appended as is, and only the keyword is
  				// URL-encoded.
  				String s_url=Intro.TUrl+"/xml/m_driver_s.php?admin_id="+Intro.LOGIN_ID+"&keyword="+URLEncoder.encode(edKeyword.getText().toString());
  				
  				Log.d("URL===>",s_url);
  				URL url = new URL(s_url);
  				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
  				DocumentBuilder db = dbf.newDocumentBuilder();
  				Document doc = db.parse(new InputSource(url.openStream()));
  				doc.getDocumentElement().normalize();

  				nodelist = doc.getElementsByTagName("result");
  			}catch(Exception e){
  				Log.e("Error", "" + e.getMessage());
  				e.printStackTrace();
  			}
  			
  			return null;
  		}
  		 
  		@Override
  		protected void onPostExecute(Void args) {
  			// A failed first download leaves nodelist null and the form untouched. After that, the
  			// field keeps the last successful list.
  			if (nodelist == null)
  				return;
  			// Every array gets exactly numResults slots, so indices from the loop below line up
  			// across all of them.
  			numResults = nodelist.getLength();
  			
			str_uid = new String[numResults];
			str_d_id = new String[numResults];
			str_d_cate = new String[numResults];
			str_comname = new String[numResults];
			str_d_name = new String[numResults];
			str_d_num = new String[numResults];
			str_d_state = new String[numResults];
			str_d_state_kr = new String[numResults];
			str_d_tel = new String[numResults];
			str_d_money = new String[numResults];
			str_d_tel2 = new String[numResults];
			str_d_stock_state = new String[numResults];
			str_d_sdate = new String[numResults];
			str_d_stime = new String[numResults];
			str_d_edate = new String[numResults];
			str_d_edate_memo = new String[numResults];
			str_d_jumin1 = new String[numResults];
			str_d_jumin2 = new String[numResults];
			str_d_charge = new String[numResults];
			
			 for (int temp = 0; temp < nodelist.getLength(); temp++) {
	                Node nNode = nodelist.item(temp);
	            
	                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

	                    Element eElement = (Element) nNode; //이 element가 getNode의 arg으로 들어가서 데이터를 뽑음
	                    
	                      str_uid[temp] =getNode("uid", eElement).trim();
					      str_d_id[temp] = getNode("d_id", eElement).trim();
					      str_d_cate[temp] =getNode("d_cate", eElement).trim();
					      str_comname[temp] =getNode("comname", eElement).trim();
					      str_d_name[temp] = getNode("d_name", eElement).trim();
					      str_d_num[temp] =getNode("d_num", eElement).trim();
					      str_d_state[temp] =getNode("d_state", eElement).trim();
					      str_d_state_kr[temp] = getNode("d_state_kr", eElement).trim();
					      str_d_tel[temp] =getNode("d_tel", eElement).trim();
					      str_d_money[temp] = getNode("d_money", eElement).trim();
					      str_d_tel2[temp] =getNode("d_tel2", eElement).trim();
					      str_d_stock_state[temp] =getNode("d_stock_state", eElement).trim();
					      str_d_sdate[temp] = getNode("d_sdate", eElement).trim();
					      str_d_stime[temp] =getNode("d_stime", eElement).trim();
					      str_d_edate[temp] =getNode("d_edate", eElement).trim();
					      str_d_edate_memo[temp] = getNode("d_edate_memo", eElement).trim();
					      str_d_jumin1[temp] =getNode("d_jumin1", eElement).trim();
					      str_d_jumin2[temp] =getNode("d_jumin2", eElement).trim();
					      str_d_charge[temp] = getNode("d_charge", eElement).trim();
					      
					      Log.d("넘어온값", str_d_id[temp]);
	                }
	            }
			 
			 // Zero rows do nothing. One row fills the form in place. More rows open PopupRider,
			 // which reads the static arrays filled above.
			 if(numResults==1){
	        		fillForm(0);
	           }else if(numResults>1){
	        	   
	        	    Intent i =new Intent(RiderManager2.this,PopupRider.class);
	        	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
	        	   
	           }
	 }
	}
      
	/** Fills the form from row idx of the rider search: the one hit, or PopupRider's pick. */
	static void fillForm(int idx) {
		// The password, module and amount fields are cleared rather than filled, and the two
		// ID-number halves are joined into one field.
		value_12.setText(str_d_id[idx]);
		value_13.setText("");
		value_01.setText(str_d_name[idx]);
		value_02.setText(str_d_jumin1[idx]+str_d_jumin2[idx]);
		value_03.setText(str_d_num[idx]);
		value_04.setText("");
		value_05.setText(str_d_tel[idx]);
		value_06.setText("");

		// Reverses the spinner mapping in onItemSelected: "0201" selects position 0 and "0211"
		// selects position 10. Unknown codes leave the current selection as it is.
		if(str_d_state[idx].equalsIgnoreCase("0201")){
			value_07.setSelection(0);
		}else if(str_d_state[idx].equalsIgnoreCase("0202")){
			value_07.setSelection(1);
		}else if(str_d_state[idx].equalsIgnoreCase("0203")){
			value_07.setSelection(2);
		}else if(str_d_state[idx].equalsIgnoreCase("0204")){
			value_07.setSelection(3);
		}else if(str_d_state[idx].equalsIgnoreCase("0205")){
			value_07.setSelection(4);
		}else if(str_d_state[idx].equalsIgnoreCase("0206")){
			value_07.setSelection(5);
		}else if(str_d_state[idx].equalsIgnoreCase("0207")){
			value_07.setSelection(6);
		}else if(str_d_state[idx].equalsIgnoreCase("0208")){
			value_07.setSelection(7);
		}else if(str_d_state[idx].equalsIgnoreCase("0209")){
			value_07.setSelection(8);
		}else if(str_d_state[idx].equalsIgnoreCase("0210")){
			value_07.setSelection(9);
		}else if(str_d_state[idx].equalsIgnoreCase("0211")){
			value_07.setSelection(10);
		}

		// Codes "0801" to "0809" map to positions 0 to 8 of value_08; any other code makes no
		// call.
		if(str_d_stock_state[idx].equalsIgnoreCase("0801")){
			value_08.setSelection(0);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0802")){
			value_08.setSelection(1);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0803")){
			value_08.setSelection(2);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0804")){
			value_08.setSelection(3);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0805")){
			value_08.setSelection(4);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0806")){
			value_08.setSelection(5);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0807")){
			value_08.setSelection(6);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0808")){
			value_08.setSelection(7);
		}else if(str_d_stock_state[idx].equalsIgnoreCase("0809")){
			value_08.setSelection(8);
		}

		// The date buttons take the row's raw text, so a later submit sends these strings
		// unchanged unless the picker replaces them.
		btnDate1.setText(str_d_sdate[idx]);
		btnDate2.setText(str_d_stime[idx]);
		value_09.setText(str_d_charge[idx]);
		value_10.setText(str_d_edate[idx]);
		value_11.setText(str_d_edate_memo[idx]);
	}

	/**
	 * Runs the form post off the UI thread. A null result means the request threw; any returned
	 * body, whatever it contains, is reported as success and closes the screen.
	 */
	private class SendPost extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... unused) {
			String content = executeClient();

			return (content);

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(RiderManager2.this, "신규 등록 실패 되었습니다.", Toast.LENGTH_LONG).show();
				return;
			}
			
			Toast.makeText(RiderManager2.this, "신규 등록 되었습니다.", Toast.LENGTH_LONG).show();
			RiderManager2.this.finish();
		}

		public String executeClient() {
			
			ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
			// Each form field maps to one named pair, and d_state comes from spin_value1 rather
			// than from the spinner view itself.
			String s=Intro.MyPhoneNumber;
		
			post.add(new BasicNameValuePair("mod","i"));
			post.add(new BasicNameValuePair("admin_id",Intro.LOGIN_ID));
			post.add(new BasicNameValuePair("d_id",value_12.getText().toString()));
			post.add(new BasicNameValuePair("d_pwd",value_13.getText().toString()));
			post.add(new BasicNameValuePair("d_name",value_01.getText().toString()));
			post.add(new BasicNameValuePair("d_jumin",value_02.getText().toString()));
			post.add(new BasicNameValuePair("d_num",value_03.getText().toString()));
			post.add(new BasicNameValuePair("d_module",value_04.getText().toString()));
			post.add(new BasicNameValuePair("d_module_num",value_04.getText().toString()));
			post.add(new BasicNameValuePair("d_tel",value_05.getText().toString()));
			post.add(new BasicNameValuePair("d_money",value_06.getText().toString()));
			post.add(new BasicNameValuePair("d_state",spin_value1));
			post.add(new BasicNameValuePair("d_charge",value_09.getText().toString()));
			post.add(new BasicNameValuePair("d_stock_state",value_08.getText().toString()));
			post.add(new BasicNameValuePair("d_license_num",value_14.getText().toString()));
			post.add(new BasicNameValuePair("d_stock_num",value_15.getText().toString()));
			post.add(new BasicNameValuePair("d_stock_tel",value_16.getText().toString()));
			
			// While a date button still shows exactly the label compared here, an empty d_sdate is
			// sent instead of that text; btnDate2 is handled the same way for d_stime.
			if(btnDate1.getText().toString().equalsIgnoreCase("날짜")){
				post.add(new BasicNameValuePair("d_sdate",""));
			}else{
				post.add(new BasicNameValuePair("d_sdate",btnDate1.getText().toString()));
			}
			
			if(btnDate2.getText().toString().equalsIgnoreCase("날짜")){
				post.add(new BasicNameValuePair("d_stime",""));
			}else{
				post.add(new BasicNameValuePair("d_stime",btnDate2.getText().toString()));
			}
			
			post.add(new BasicNameValuePair("d_edate",value_10.getText().toString()));
			post.add(new BasicNameValuePair("d_edate_memo",value_11.getText().toString()));
			
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Both the connect timeout and the read timeout are 5000 ms, so a slow server fails
			// the post with an IOException, which gives a null result.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpPost httpPost = new HttpPost(Intro.TUrl+"/xml/m_driver_i.php");
			try {
				// The form body is encoded as EUC-KR, unlike the check and search requests, which
				// use URLEncoder's default.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,"euc-kr");
				
				httpPost.setEntity(entity);
				
				return EntityUtils.toString(client.execute(httpPost).getEntity());
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a caught exception, so onPostExecute shows the failure toast and
			// the screen stays open.
			return (null);
		}
	}
}
