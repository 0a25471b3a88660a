/*
 * Lists store rows from eleven parallel static arrays on StoreManager, one row per index with
 * every field shown, and closes when a row is tapped. Unlike PopupStore it has no search and
 * writes nothing back: the click handler only logs the row's id and the login id before finishing.
 * The adapter copies the array references when it is built and takes its row count from str_comid
 * alone.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopupStore2 extends Activity {

	private Context mContext;
	String[] str_uid;
	String[] str_comid;
	String[] str_comname;
	String[] str_gps;
	String[] str_comaddr;
	String[] str_comaddr2;
	String[] str_comtel;
	String[] str_comhtel;
	String[] str_comzipcode;
	String[] str_memo;
	String[] str_operating_time;

	ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_store);

		// The rows of StoreManager's last search, shared as PopupStore shares NewOrder's.
		str_uid = StoreManager.str_uid;
		str_comid = StoreManager.str_comid;
		str_comname = StoreManager.str_comname;
		str_gps = StoreManager.str_gps;
		str_comaddr = StoreManager.str_comaddr;
		str_comaddr2 = StoreManager.str_comaddr2;
		str_comtel = StoreManager.str_comtel;
		str_comhtel = StoreManager.str_comhtel;
		str_comzipcode = StoreManager.str_comzipcode;
		str_memo = StoreManager.str_memo;
		str_operating_time = StoreManager.str_operating_time;

		// StoreManager.str_comid must be non-null before this activity starts, or reading its
		// length throws NullPointerException.
		Log.d("데이터 수", str_comid.length + "");

		lvList = (ListView) findViewById(R.id.listView1);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				// arg2 can index str_comid directly, because the list shown here never changes
				// after onCreate.
				Log.d("DATA", str_comid[arg2]);
				Log.d("로그인 아이디", Intro.LOGIN_ID);

				PopupStore2.this.finish();
			}
		});

		lvList.setAdapter(new ListViewAdapter(this));

	}//end onCreate()


	/**
	 * Holds its own references to the eleven arrays, taken when it is constructed. A row's
	 * position is the shared index into all of them.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		private final String[] array_uid = str_uid;
		private final String[] array_comid = str_comid;
		private final String[] array_comname = str_comname;
		private final String[] array_gps = str_gps;
		private final String[] array_comaddr = str_comaddr;
		private final String[] array_comaddr2 = str_comaddr2;
		private final String[] array_comtel = str_comtel;
		private final String[] array_comhtel = str_comhtel;
		private final String[] array_comzipcode = str_comzipcode;
		private final String[] array_memo = str_memo;
		private final String[] array_operating_time = str_operating_time;
		
		private final Integer count;

		public ListViewAdapter(Context c) {
			mContext = c;
			// Only str_comid's length sets the row count, so every other array must be at least
			// that long, or getView throws ArrayIndexOutOfBoundsException for the later rows.
			count = array_comid.length;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * getItemId and getItem both return the position, so a caller gets no store data from them
		 * and identifies rows by index only.
		 */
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
				// Only a null convertView is inflated, so a recycled row already carries its
				// ViewHolder tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_store2_x, parent, false);
			}

			TextView item_uid = ViewHolder.get(convertView, R.id.item_uid);
			TextView item_comid = ViewHolder.get(convertView, R.id.item_comid);
			TextView item_comname = ViewHolder.get(convertView,R.id.item_comname);
			
			TextView item_gps= ViewHolder.get(convertView, R.id.item_gps);
			TextView item_comaddr = ViewHolder.get(convertView, R.id.item_comaddr);
			TextView item_comaddr2 = ViewHolder.get(convertView, R.id.item_comaddr2);
			TextView item_comtel = ViewHolder.get(convertView, R.id.item_comtel);
			TextView item_comhtel= ViewHolder.get(convertView, R.id.item_comhtel);
			TextView item_comzipcode = ViewHolder.get(convertView, R.id.item_comzipcode);
			TextView item_memo = ViewHolder.get(convertView, R.id.item_memo);
			TextView item_operating_time = ViewHolder.get(convertView, R.id.item_operating_time);
			
			// Each text view takes the element at the same position from its matching array, so
			// the eleven fields on one row belong to the same store.
			item_uid.setText(array_uid[position]);
			item_comid.setText(array_comid[position]);
			item_comname.setText(array_comname[position]);
			item_gps.setText(array_gps[position]);
			item_comaddr.setText(array_comaddr[position]);
			item_comaddr2.setText(array_comaddr2[position]);
			item_comtel.setText(array_comtel[position]);
			item_comhtel.setText(array_comhtel[position]);
			item_comzipcode.setText(array_comzipcode[position]);
			item_memo.setText(array_memo[position]);
			item_operating_time.setText(array_operating_time[position]);
			

			Log.d("XML넘어온값", array_comid[position]);
			return convertView;
		}

	}

	//ViewHolder
	public static class ViewHolder {
		/**
		 * Caches child views by id in a SparseArray kept as the view's tag. The first call for an
		 * id runs findViewById and stores the result, and later calls return the stored view. A
		 * null result is stored too and looked up again on the next call.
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
