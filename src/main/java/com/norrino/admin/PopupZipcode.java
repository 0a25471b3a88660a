/*
 * Lets the user pick a zipcode and address for either NewOrder or StoreManager2, chosen by whether
 * MainActivity.MainTitle equals "NewOrder" ignoring case. onCreate reads that screen's static
 * zipcode arrays and lists each zipcode with its full address. A search keeps only the rows whose
 * address contains the typed text, storing them in set_zipcode and set_addr. Tapping a row writes
 * the zipcode and address into the chosen screen, clicks that screen's GPS button and finishes.
 * MainTitle is checked again at click time, so it must keep the same value while the popup is
 * open.
 */
package com.norrino.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class PopupZipcode extends Activity {

	private Context mContext;
	String[] str_zipcode;
	String[] str_zipcode_address;
	String[] str_zipcode_addr1;
	String[] str_zipcode_addr2;
	String[] str_zipcode_addr3;
	String[] str_zipcode_addr4;

	String[] set_zipcode;
	String[] set_addr;

	ListView lvList;
	Button btnZipSch;
	EditText schValue01;
	Boolean schChk=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_zipcode);
		
		btnZipSch=(Button)findViewById(R.id.btnZipSch);
		schValue01=(EditText)findViewById(R.id.schValue01);
		
		// Any title other than "NewOrder", in any letter case, selects StoreManager2. A null
		// MainTitle throws NullPointerException here.
		if(MainActivity.MainTitle.equalsIgnoreCase("NewOrder")){
			str_zipcode = NewOrder.str_zipcode;
			str_zipcode_addr1 = NewOrder.str_zipcode_addr1;
			str_zipcode_addr2 = NewOrder.str_zipcode_addr2;
			str_zipcode_addr3 = NewOrder.str_zipcode_addr3;
			str_zipcode_addr4 = NewOrder.str_zipcode_addr4;
			str_zipcode_address = NewOrder.str_zipcode_address;
		}else{
			str_zipcode = StoreManager2.str_zipcode;
			str_zipcode_addr1 = StoreManager2.str_zipcode_addr1;
			str_zipcode_addr2 = StoreManager2.str_zipcode_addr2;
			str_zipcode_addr3 = StoreManager2.str_zipcode_addr3;
			str_zipcode_addr4 = StoreManager2.str_zipcode_addr4;
			str_zipcode_address = StoreManager2.str_zipcode_address;
		}

		lvList = (ListView) findViewById(R.id.listView1);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				Log.d("DATA==>", "==>" + arg2);
				Log.d("로그인 아이디", Intro.LOGIN_ID);
				
				// arg2 indexes the filtered arrays after a search and the full arrays before one,
				// matching the array set the current adapter shows.
				if(schChk){
					
					if(MainActivity.MainTitle.equalsIgnoreCase("NewOrder")){
						
						NewOrder.ed03.setText("");
						NewOrder.zipcode = set_zipcode[arg2];
						NewOrder.ed03.setText(set_addr[arg2]);
						// The GPS button is clicked only after the zipcode and address are
						// written, so its handler sees the new values before the popup finishes.
						NewOrder.btnGPS2.performClick();
						
					}else{
						
						StoreManager2.edtAddr.setText("");
						StoreManager2.zipcode = set_zipcode[arg2];
						StoreManager2.edtAddr.setText(set_addr[arg2]);
						StoreManager2.btnGPS.performClick();
						
					}
					
				}else{
					
					if(MainActivity.MainTitle.equalsIgnoreCase("NewOrder")){
						NewOrder.zipcode = str_zipcode[arg2];
						NewOrder.ed03.setText(str_zipcode_address[arg2]);
						NewOrder.btnGPS2.performClick();
					}else{
						StoreManager2.zipcode = str_zipcode[arg2];
						StoreManager2.edtAddr.setText(str_zipcode_address[arg2]);
						StoreManager2.btnGPS.performClick();
					}
				}
				
				PopupZipcode.this.finish();
			}
		});

		lvList.setAdapter(new ListViewAdapter(this));

		btnZipSch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty term matches every address, and matching is case-sensitive. A null
				// str_zipcode_address throws here, even though the adapter tolerates it.
				int length = str_zipcode_address.length;
				int temp = 0;
				int temp2 = 0;
				String sch01 = schValue01.getText().toString();

				// 검색어가 포함된 주소 수 세기.
				for (temp = 0; temp < str_zipcode_address.length; temp++) {
					if (str_zipcode_address[temp].toString().contains(sch01))
						temp2++;
				}

				// The match count from the first pass sizes both result arrays exactly. For
				// example, with addresses "Main St 1", "Oak Rd" and "Main St 9" and the term
				// "Main", both arrays get length 2 and hold entries 0 and 2 in that order.
				set_zipcode = new String[temp2];
				set_addr = new String[temp2];
				temp2 = 0;

				// 검색어가 포함된 우편번호와 주소를 검색 결과 배열에 복사하기.
				for (temp = 0; temp < str_zipcode_address.length; temp++) {
					if (str_zipcode_address[temp].toString().contains(sch01)) {
						set_zipcode[temp2] = str_zipcode[temp].toString();
						set_addr[temp2] = str_zipcode_address[temp].toString();
						temp2++;
					}
				}

				// This flag must be set before the new adapter is built, because its constructor
				// uses it to choose the row count.
				schChk=true;

				lvList.setAdapter(new ListViewAdapter(PopupZipcode.this));
				
				//키보드 숨기기
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(schValue01.getWindowToken(),0);
				
			}//end onClick()
		});

	}//end onCreate()


	public class ListViewAdapter extends BaseAdapter {
		private final Context mContext;

		private final String[] array_zipcode = str_zipcode;
		private final String[] array_addr = str_zipcode_address;

		private final String[] array_sch_zipcode = set_zipcode;
		private final String[] array_sch_addr = set_addr;

		/**
		 * Not final, because it is assigned both in the try block and in the catch block.
		 */
		private Integer count;

		public ListViewAdapter(Context c) {
			mContext = c;
			// A null array makes length throw NullPointerException, which is caught here and gives
			// count 0. For example, if the source screen has not filled str_zipcode, the list
			// opens empty instead of failing.
			try{
				if(schChk){
					count = array_sch_zipcode.length;
				}else{
					count = array_zipcode.length;
				}
			}catch(Exception e){
				count=0;
			}
			
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// create a new view if none exists
			if (convertView == null) {
				// Rows are inflated only when no recycled view is passed in, and a recycled view
				// keeps its ViewHolder tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_zipcode_x, parent, false);
			}

			TextView item_zipcode = ViewHolder.get(convertView, R.id.item_zipcode);
			TextView item_addr = ViewHolder.get(convertView,R.id.item_addr);

			// The filtered arrays are read only after a search, matching how the constructor chose
			// the count.
			if(schChk){
				item_zipcode.setText(array_sch_zipcode[position]);
				item_addr.setText(array_sch_addr[position]);
			}else{
				item_zipcode.setText(array_zipcode[position]);
				item_addr.setText(array_addr[position]);
			}

			return convertView;
		}

	}

	//ViewHolder
	public static class ViewHolder {
		/**
		 * Keeps found child views in a SparseArray on the row's tag, so each id is looked up with
		 * findViewById once per row view, and again only if it was not found.
		 */
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}

}
