/*
 * Shows the store rows held in NewOrder's static arrays as a list, and when a row is tapped writes
 * that store back into NewOrder's static fields and text boxes and closes. onCreate reads the five
 * parallel arrays once. The search button filters them by store name into the five set_ arrays and
 * sets schChk, and from then on both the adapter and the click handler read the filtered arrays.
 * An adapter copies the array references when it is built, so each search installs a new adapter
 * instead of changing the old one.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopupStore extends Activity {

	private Context mContext;
	String[] str_comid;
	String[] str_comname;
	String[] str_gps;
	String[] str_comaddr;
	String[] str_comhtel;

	String[] set_comid;
	String[] set_comname;
	String[] set_gps;
	String[] set_comaddr;
	String[] set_comhtel;

	ListView lvList;
	Button btnComSch;
	EditText schValue01;
	/**
	 * Starts false and is never reset, so after the first search every row position indexes the
	 * set_ arrays instead of the str_ arrays.
	 */
	Boolean schChk=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_store);

		btnComSch=(Button)findViewById(R.id.btnComSch);
		schValue01=(EditText)findViewById(R.id.schValue01);

		// These assignments share NewOrder's arrays rather than copying them. All five must be
		// parallel and of equal length, because one index selects the same store in each.
		str_comid = NewOrder.str_comid;
		str_comname = NewOrder.str_comname;
		str_gps = NewOrder.str_gps;
		str_comaddr = NewOrder.str_comaddr;
		str_comhtel = NewOrder.str_comhtel;

		// NewOrder.str_comid must be set before this activity starts, because reading length on a
		// null array throws NullPointerException.
		Log.d("데이터 수", str_comid.length + "");

		lvList = (ListView) findViewById(R.id.listView1);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				Log.d("DATA", str_comid[arg2]);
				Log.d("로그인 아이디", Intro.LOGIN_ID);

				// arg2 is a position in the list currently shown, so it has to index the same
				// array set the current adapter was built from, and schChk tells which set that
				// is.
				if(schChk){
					NewOrder.edKeyword.setText(set_comname[arg2]);
					NewOrder.ed01.setText(set_comname[arg2]);
					NewOrder.s_store_id = set_comid[arg2];
					NewOrder.GPS_POINT = set_gps[arg2];
					NewOrder.ed02.setText(set_comaddr[arg2]);
				}else{
					NewOrder.edKeyword.setText(str_comname[arg2]);
					NewOrder.ed01.setText(str_comname[arg2]);
					NewOrder.s_store_id = str_comid[arg2];
					NewOrder.GPS_POINT = str_gps[arg2];
					NewOrder.ed02.setText(str_comaddr[arg2]);
				}

				// The simulated click runs NewOrder's btnGPS handler after the store id, GPS point
				// and address have been written, and before this popup finishes.
				NewOrder.btnGPS.performClick();
				PopupStore.this.finish();
			}
		});

		lvList.setAdapter(new ListViewAdapter(this));

		btnComSch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int length = str_comid.length;
				int temp = 0;
				int temp2 = 0;
				String sch01 = schValue01.getText().toString();

				// 검색어가 포함된 가맹점 수 세기.
				for (temp = 0; temp < str_comid.length; temp++) {
					// String.contains is case-sensitive, and an empty term matches every name, so
					// searching with an empty box lists all stores.
					if (str_comname[temp].toString().contains(sch01))
						temp2++;
				}

				// The first pass only counts matches so these arrays can be sized exactly, and the
				// second pass fills them. For example, the names Alpha, Beta and Alps with the
				// term "Al" give arrays of length 2 holding Alpha and then Alps, in their original
				// order. No matches give empty arrays and an empty list.
				set_comid = new String[temp2];
				set_comname = new String[temp2];
				set_gps = new String[temp2];
				set_comaddr = new String[temp2];
				set_comhtel = new String[temp2];

				// The counter is reused as the next write index into the result arrays.
				temp2 = 0;

				// 검색어가 포함된 가맹점을 검색 결과 배열에 복사하기.
				for (temp = 0; temp < str_comid.length; temp++) {
					if (str_comname[temp].toString().contains(sch01)) {
						set_comid[temp2] = str_comid[temp].toString();
						set_comname[temp2] = str_comname[temp].toString();
						set_gps[temp2] = str_gps[temp].toString();
						set_comaddr[temp2] = str_comaddr[temp].toString();
						set_comhtel[temp2] = str_comhtel[temp].toString();
						temp2++;
					}
				}

				// This flag must be set before the new adapter is built, because the constructor
				// uses it to choose which array sets the row count.
				schChk=true;

				lvList.setAdapter(new ListViewAdapter(PopupStore.this));
				
				//키보드 숨기기
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(schValue01.getWindowToken(),0);
			}// end onClick()
		});

	}//end onCreate()


	/**
	 * Field initializers take a snapshot of both array sets as they are when the adapter is
	 * created, so a later search does not affect an adapter that already exists.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		private final String[] array_comid = str_comid;
		private final String[] array_comname = str_comname;
		private final String[] array_gps = str_gps;
		private final String[] array_comaddr = str_comaddr;
		private final String[] array_comhtel = str_comhtel;

		private final String[] array_sch_comid = set_comid;
		private final String[] array_sch_comname = set_comname;
		private final String[] array_sch_gps = set_gps;
		private final String[] array_sch_comaddr = set_comaddr;
		private final String[] array_sch_comhtel = set_comhtel;

		private final Integer count;

		public ListViewAdapter(Context c) {
			mContext = c;

			// set_comid is non-null here, because schChk only becomes true after the search has
			// created the set_ arrays.
			if(schChk){
				count = array_sch_comid.length;
			}else{
				count = array_comid.length;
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
				// A recycled row keeps its tag, so the ViewHolder lookups below return cached
				// children instead of calling findViewById again.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_store_x, parent, false);
			}

			TextView item_comid = ViewHolder.get(convertView, R.id.item_comid);
			TextView item_comname = ViewHolder.get(convertView,R.id.item_comname);
			TextView item_gps= ViewHolder.get(convertView, R.id.item_gps);
			TextView item_comaddr = ViewHolder.get(convertView, R.id.item_comaddr);
			TextView item_comhtel= ViewHolder.get(convertView, R.id.item_comhtel);

			// This uses the same selection rule as the click handler, so the row shown and the row
			// picked come from the same arrays.
			if(schChk){
				item_comid.setText(array_sch_comid[position]);
				item_comname.setText(array_sch_comname[position]);
				item_gps.setText(array_sch_gps[position]);
				item_comaddr.setText(array_sch_comaddr[position]);
				item_comhtel.setText(array_sch_comhtel[position]);
			}else{
				item_comid.setText(array_comid[position]);
				item_comname.setText(array_comname[position]);
				item_gps.setText(array_gps[position]);
				item_comaddr.setText(array_comaddr[position]);
				item_comhtel.setText(array_comhtel[position]);
			}

			Log.d("XML넘어온값==>>>>", array_comname[position]);
			return convertView;
		}

	}

	//ViewHolder
	public static class ViewHolder {
		/**
		 * Caches child views by id in a SparseArray stored as the row view's tag. The first call
		 * for an id runs findViewById and stores the result, and later calls return the cached
		 * view. The tag must hold nothing else, because it is cast to SparseArray. An id that is
		 * not found caches null and is searched for again on the next call.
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
