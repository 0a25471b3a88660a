/*
 * Shows a searchable list of stores loaded as XML from the server, and lets the user open a
 * store's details, register a new store, switch to other admin screens, or text the listed stores.
 * Each search runs DownloadXML: its background step builds a URL from the login ID and the trimmed
 * search text and parses the response into nodelist, then onPostExecute copies each result
 * element's fields into parallel static arrays indexed by row. ListViewAdapter takes references to
 * those arrays when it is built, and the row-click and SMS handlers read the static arrays by the
 * same index, so a row position and an array index name the same store. ViewHolder caches each
 * row's child views in the row's tag.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StoreManager extends Activity {

	ListView lvList;
	EditText edName;
	/**
	 * Static, so after each onCreate it points at the button of the most recently created
	 * instance, as AActivity does for the activity itself.
	 */
	public static Button btnFind;
	Button btnStoreReg, btnSMS;
	public static Activity AActivity;
	private Context mContext;
	NodeList nodelist;
	/**
	 * Parallel arrays in which index i holds one field of the i-th result element; onPostExecute
	 * reallocates them together with length numResults, and being static they are shared by every
	 * instance of this screen.
	 */
	static String[] str_uid, str_comid, str_passwd, str_cate, str_eNm, str_comname, str_price, str_comtel, str_comhtel, str_comzipcode, str_comaddr, str_comaddr2, str_gps, str_memo, str_operating_time, str_delivery_fee, str_comnumber;
	/**
	 * Number of result elements in the last successful parse, also the length of every array
	 * above.
	 */
	Integer numResults = 0;
	/**
	 * Set to the uid of the most recently tapped row.
	 */
	String SelectUID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin3_1);
		MainActivity.CurrentPage = 0;
		AActivity = StoreManager.this;
		Button btnTop1 = (Button)findViewById(R.id.btnTop1);
		Button btnTop2 = (Button)findViewById(R.id.btnTop2);
		Button btnTop3 = (Button)findViewById(R.id.btnTop3);
		Button btnTop4 = (Button)findViewById(R.id.btnTop4);
				
		edName = (EditText)findViewById(R.id.edName);
		
		btnTop1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.btnReload.performClick();
				StoreManager.this.finish();
			}
		});
		btnTop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreManager.this, RiderManager.class); 
				// With CLEAR_TOP, an existing RiderManager in the task is brought forward and the
				// activities above it are cleared; finish() keeps this screen from staying behind.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				StoreManager.this.startActivity(i);
				StoreManager.this.finish();
			}
		});
		btnTop3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reruns the search with the current box text, the same as btnFind.
				new DownloadXML().execute();
			}
		});
		btnTop4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreManager.this, CompanyInfo.class); 
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				StoreManager.this.startActivity(i);
				StoreManager.this.finish();
			}
		});		
		
		btnFind = (Button)findViewById(R.id.btnFind);
		btnStoreReg = (Button)findViewById(R.id.btnStoreReg);
		btnSMS = (Button)findViewById(R.id.btnSMS);
		
		// 검색 버튼 클릭
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DownloadXML().execute();
			}
		});

		// 신규매장 등록버튼
		btnStoreReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreManager.this, StoreManager2.class); 
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				// Unlike the top buttons, this does not finish the screen, so going back returns
				// to this list.
				StoreManager.this.startActivity(i);
			}
		});
		
		// SMS 보내기
		btnSMS.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				try {
					// Disabling the button keeps repeated taps from opening a second dialog; it is
					// enabled again by the dismiss listener below or by the catch block.
					v.setEnabled(false);
					Thread.sleep(1000);
					
					LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated without a parent because it becomes the dialog's body; smsWrite is
					// read from it when the user confirms.
					final View layout = inflater.inflate(R.layout.popup_sms, null);

					AlertDialog.Builder PopupSMS = new AlertDialog.Builder(StoreManager.this);

		            PopupSMS.setTitle("문자발송!");
		            PopupSMS.setMessage("업소 문자발송 내용 입력");
		            PopupSMS.setView(layout);

					PopupSMS.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.d("AlertDialog", "Positive");
							// 입력된 데이터를 가져온다.	
							EditText edSMS = (EditText)layout.findViewById(R.id.smsWrite);

							// 편집박스에서 값을 문자열로 가져온다.
							String get_sms = edSMS.getText().toString();

							SmsManager smsManager = SmsManager.getDefault();

							// Sends to every phone number held from the latest search that filled
							// the arrays, not to rows the user picked; the null check covers the
							// case where no search has filled them yet.
							for (int i = 0; str_comhtel != null && i < str_comhtel.length; i++){
								// Dashes and spaces are removed, so "012-345 6789" becomes
								// "0123456789" (10 characters) and is sent, while anything of 9 or
								// fewer characters after stripping is skipped.
								final String phoneNumber = str_comhtel[i].trim().replaceAll("-", "").replaceAll(" ", "");
								final String myMessage = get_sms;
								if(phoneNumber.length() > 9){
									// No sent or delivery intents are passed, so no per-message
									// result reaches this code, and the toast below appears once
									// the loop ends.
									smsManager.sendTextMessage(phoneNumber, null, myMessage, null, null);
								}
							}
							Toast.makeText(StoreManager.this, "전송되었습니다.", Toast.LENGTH_SHORT).show();
						}
					});
					PopupSMS.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.d("AlertDialog", "Negative");
						}
					}).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							v.setEnabled(true);
						}
					});
				}catch (Exception e) {
					Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
					v.setEnabled(true);
				}
			}
    	});
		
		mContext = this;
		lvList = (ListView) findViewById(R.id.listView1);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// arg2 is the row position, which matches the array index because the adapter was
			// built from these same arrays; every field except cate and eNm is passed on to
			// StoreDetail.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.d("DATA", str_uid[arg2]);
				Log.d("로그인 아이디", Intro.LOGIN_ID);
				SelectUID = str_uid[arg2];
				Intent i = new Intent(StoreManager.this, StoreDetail.class); 
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				i.putExtra("ITEM_UID", str_uid[arg2]);
				i.putExtra("ITEM_COMID", str_comid[arg2]);
				i.putExtra("ITEM_PASSWD", str_passwd[arg2]);
				i.putExtra("ITEM_COMNAME", str_comname[arg2]);
				i.putExtra("ITEM_COMTEL", str_comtel[arg2]);
				i.putExtra("ITEM_COMHTEL", str_comhtel[arg2]);
				i.putExtra("ITEM_COMZIPCODE", str_comzipcode[arg2]);
				i.putExtra("ITEM_COMADDR", str_comaddr[arg2]);
				i.putExtra("ITEM_COMADDR2", str_comaddr2[arg2]);
				i.putExtra("ITEM_MEMO", str_memo[arg2]);
				i.putExtra("ITEM_GPS", str_gps[arg2]);

				i.putExtra("ITEM_OPERATING_TIME", str_operating_time[arg2]);

				i.putExtra("ITEM_DELIVERY_FEE", str_delivery_fee[arg2]);

				i.putExtra("ITEM_COMNUMBER", str_comnumber[arg2]);
				i.putExtra("ITEM_PRICE", str_price[arg2]);
				startActivity(i);				
			}
		});

		// The first load runs with an empty search box, so sch_values is sent empty.
		new DownloadXML().execute();	
	}
	
	/**
	 * Returns the text of the first child of the first descendant named sTag, or "" when that
	 * element has no children; the tag must exist, since a missing one makes item(0) null and the
	 * call throw.
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList= eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
		return nValue == null ? "" : nValue.getNodeValue();
	}

	//////////////////////////////////////////////////////////////////////////////
	// AsyncTask을 상속 받는 클래스 생성
	//////////////////////////////////////////////////////////////////////////////
	private class DownloadXML extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//doInBackground 메소드는 별도로 생성한
		//Thread로 동작하게 됩니다.
		@Override
		protected Void doInBackground( Void... params) {
			// Cleared first so that any failure below leaves null, which onPostExecute treats as a
			// failed request.
			nodelist = null;
			try {
				// The one-argument URLEncoder.encode uses the platform's default charset; the
				// search text is trimmed before encoding.
				String s_url = Intro.TUrl+ "/xml/m_company_s.php?d_id=" + Intro.LOGIN_ID + "&sch_values=" + URLEncoder.encode(edName.getText().toString().trim());
				Log.d("URL000===>", s_url);
				URL u_my = null;
				u_my = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// openStream blocks on the network, which is why this work sits in doInBackground
				// rather than on the UI thread.
				Document doc = db.parse( new InputSource(u_my.openStream() ) );
				// Normalizing merges adjacent text nodes, so getNode's first child holds a field's
				// whole text.
				doc.getDocumentElement().normalize();

				// Collects every result element in document order; a list of length 0 is a
				// successful search that yields no rows.
				nodelist = ( NodeList ) doc.getElementsByTagName( "result" );
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage()); e.printStackTrace();
			}
			return null;
		}
		//onPostExecute 메소드는 Thread의 작업이 끝난 후
		//ListView에 검색한 결과를 보여줍니다.
		@Override
		protected void onPostExecute(Void args) {
			// request failed: no earlier result stays listed
			if (nodelist == null) {
				// Clearing the adapter empties the list on screen while the static arrays keep
				// their contents.
				lvList.setAdapter(null);
				return;
			}
			numResults = nodelist.getLength();
			//-------------------------------------------------------------------
			str_uid = new String[numResults];
			str_comid = new String[numResults];
			str_passwd = new String[numResults];
			str_cate = new String[numResults];
			str_eNm = new String[numResults];
			str_comname = new String[numResults];
			str_price = new String[numResults];
			str_comtel = new String[numResults];
			str_comhtel = new String[numResults];
			str_comzipcode = new String[numResults];
			str_comaddr = new String[numResults];
			str_comaddr2 = new String[numResults];
			str_gps = new String[numResults];
			str_memo = new String[numResults];
			str_operating_time = new String[numResults];
			str_delivery_fee = new String[numResults];
			str_comnumber = new String[numResults];

			for (int temp = 0; temp < nodelist.getLength(); temp++)
			{
				Node nNode = nodelist.item(temp);
				if(nNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element eElement = (Element) nNode;
					str_uid[temp] = getNode("uid", eElement).trim();
					str_comid[temp] = getNode("comid", eElement).trim();
					str_cate[temp] = getNode("cate", eElement).trim();
					str_passwd[temp] = getNode("passwd", eElement).trim();
					str_eNm[temp] = getNode("eNm", eElement).trim();
					str_comname[temp] = getNode("comname", eElement).trim();
					str_price[temp] = getNode("price", eElement).trim();
					str_comtel[temp] = getNode("comtel", eElement).trim();
					str_comhtel[temp] = getNode("comhtel", eElement).trim();
					str_comzipcode[temp] = getNode("comzipcode", eElement).trim();
					str_comaddr[temp] = getNode("comaddr", eElement).trim();
					str_comaddr2[temp] = getNode("comaddr2", eElement).trim();
					str_gps[temp] = getNode("gps", eElement).trim();
					str_memo[temp] = getNode("memo", eElement).trim();
					str_operating_time[temp] = getNode("operating_time", eElement).trim();
					str_delivery_fee[temp] = getNode("delivery_fee", eElement).trim();
					str_comnumber[temp] = getNode("comnumber", eElement).trim();
				}
			}
			// A new adapter is built for each search and takes the arrays just filled.
			lvList.setAdapter(new ListViewAdapter(StoreManager.this));
		}
	}
	//////////////////////////////////////////////////////////////////////////////
	
	public class ListViewAdapter extends BaseAdapter {

		private final Context mContext;
		private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		/**
		 * These fields keep references to the static arrays as they were at construction, so this
		 * adapter keeps showing its own search's rows even after a later search reassigns the
		 * statics.
		 */
		private final String[] array_uid = str_uid;
		private final String[] array_comid = str_comid;
		private final String[] array_cate = str_cate;
		private final String[] array_eNm = str_eNm;
		private final String[] array_comname = str_comname;
		private final String[] array_price = str_price;
		private final String[] array_comhtel = str_comhtel;
		private final String[] array_comzipcode = str_comzipcode;
		private final String[] array_comaddr = str_comaddr;
		private final String[] array_gps = str_gps;
		private final String[] array_memo = str_memo;
		/**
		 * Fixed at construction from the uid array's length, which equals numResults for that
		 * search.
		 */
		private final Integer count;

		public ListViewAdapter(Context c) {
			mContext = c;
			count = array_uid.length;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return count;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered and inflates admin3_1_x otherwise; passing
			// parent with attachToRoot false lets the row take the list's layout parameters.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.admin3_1_x, parent, false);
			}
			TextView item_uid = ViewHolder.get(convertView, R.id.item_uid);
			TextView item_comid = ViewHolder.get(convertView, R.id.item_comid);
			TextView item_cate = ViewHolder.get(convertView, R.id.item_cate);
			TextView item_comname = ViewHolder.get(convertView, R.id.item_comname);
			TextView item_price = ViewHolder.get(convertView, R.id.item_price);
			TextView item_comzipcode = ViewHolder.get(convertView, R.id.item_comzipcode);
			TextView item_comaddr = ViewHolder.get(convertView, R.id.item_comaddr);
			TextView item_gps = ViewHolder.get(convertView, R.id.item_gps);
			TextView item_memo = ViewHolder.get(convertView, R.id.item_memo);

			Integer int_point = 0;
			// An empty price shows as 0; any other value must parse as an int, or Integer.parseInt
			// throws NumberFormatException.
			String str_point = array_price[position];

			if (!str_point.equalsIgnoreCase("")){
				int_point = Integer.parseInt(str_point);
			}

			NumberFormat nf = NumberFormat.getInstance();
			// Fifteen digits is more than an int can hold, so no digits are cut; for 12500 a
			// locale that groups with commas gives "잔액 : 12,500원".
			nf.setMaximumIntegerDigits(15);
			str_point = nf.format(int_point);

			str_point = "잔액 : " + str_point + "원";

			item_uid.setText(array_uid[position]);
			item_comid.setText(array_comid[position]);
			item_cate.setText(array_cate[position]);
			item_comname.setText(array_comname[position]);
			item_price.setText(str_point);
			item_comzipcode.setText(array_comzipcode[position]);
			item_comaddr.setText(array_comaddr[position]);
			item_gps.setText(array_gps[position]);
			item_memo.setText(array_memo[position]);
			return convertView;
		}
	}

	// 이 하나의 함수로 모든 findViewById를 대체할 수 있습니다.
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			// The row's tag must be unset or already this SparseArray, mapping view ids to child
			// views; any other tag makes this cast throw ClassCastException.
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			// Each id is looked up with findViewById only once per row view; later calls for the
			// same row return the cached child.
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}	
}
