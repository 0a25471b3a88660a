/*
 * Lists the riders that RiderManager2 holds in its static str_ arrays, one row per position, and
 * closes once a row is picked. The pick goes back as a position: onItemClick passes it to
 * RiderManager2.fillForm, which reads the same arrays, and then finishes this screen. Nothing is
 * copied, so the arrays must already be filled when the screen opens and must stay as they are
 * while it is shown.
 */
package com.norrino.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the riders of RiderManager2's search, read from its public arrays. The chosen rider fills
 * RiderManager2's form as a search with one hit does.
 */
public class PopupRider extends Activity {

	/**
	 * The list whose rows the adapter draws, found in popup_rider.
	 */
	ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_rider);

		lvList = (ListView) findViewById(R.id.listView1);
		// arg2 is the row's position, and it indexes every str_ array. The form is filled before
		// finish(), so it already holds the rider when this screen closes.
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				RiderManager2.fillForm(arg2);
				PopupRider.this.finish();
			}
		});

		// The adapter reads RiderManager2's arrays each time a row is drawn, so it always shows
		// what they hold now.
		lvList.setAdapter(new ListViewAdapter(this));
	}

	public class ListViewAdapter extends BaseAdapter {
		private final Context mContext;

		public ListViewAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Only str_uid sets the row count. Every other array is read at the same position, so
			// each must be at least as long as str_uid, or getView throws.
			return RiderManager2.str_uid.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is the boxed position itself, because the rows keep no objects of their
			// own.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is filled again as it is. A new row is inflated against parent for
			// its layout params, but is not attached to it.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_rider_x, parent, false);
			}
			// Fills eighteen TextViews of popup_rider_x, each from the array of the same name at
			// row p.
			int p = position;
			set(convertView, R.id.item_uid, RiderManager2.str_uid[p]);
			set(convertView, R.id.item_d_id, RiderManager2.str_d_id[p]);
			set(convertView, R.id.item_d_cate, RiderManager2.str_d_cate[p]);
			set(convertView, R.id.item_d_name, RiderManager2.str_d_name[p]);
			set(convertView, R.id.item_d_num, RiderManager2.str_d_num[p]);
			set(convertView, R.id.item_d_state, RiderManager2.str_d_state[p]);
			set(convertView, R.id.item_d_state_kr, RiderManager2.str_d_state_kr[p]);
			set(convertView, R.id.item_d_tel, RiderManager2.str_d_tel[p]);
			set(convertView, R.id.item_d_money, RiderManager2.str_d_money[p]);
			set(convertView, R.id.item_d_tel2, RiderManager2.str_d_tel2[p]);
			set(convertView, R.id.item_d_stock_state, RiderManager2.str_d_stock_state[p]);
			set(convertView, R.id.item_d_sdate, RiderManager2.str_d_sdate[p]);
			set(convertView, R.id.item_d_stime, RiderManager2.str_d_stime[p]);
			set(convertView, R.id.item_d_edate, RiderManager2.str_d_edate[p]);
			set(convertView, R.id.item_d_edate_memo, RiderManager2.str_d_edate_memo[p]);
			set(convertView, R.id.item_d_jumin1, RiderManager2.str_d_jumin1[p]);
			set(convertView, R.id.item_d_jumin2, RiderManager2.str_d_jumin2[p]);
			set(convertView, R.id.item_d_charge, RiderManager2.str_d_charge[p]);
			return convertView;
		}
	}

	/**
	 * The view found under id must be a TextView, or the cast throws.
	 */
	private static void set(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
