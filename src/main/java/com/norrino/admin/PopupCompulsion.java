/*
 * Popup that lists riders for forcing a dispatch of the current order. The uid, rider-ID and
 * rider-name arrays are read from OrderDetail's static fields and shown through ListViewAdapter.
 * Tapping a row stores that rider and asks for confirmation. On "예" it starts SendCompulsionWork,
 * closes this popup and the calling activity, and triggers MainActivity's reload. When the HTTP
 * post returns a body, the task sends a pipe-delimited message through MainActivity.
 */
package com.norrino.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Aclass is used only for the unchecked cast of OrderDetail.AActivity below; after erasure it is
 * just Object.
 */
public class PopupCompulsion<Aclass> extends Activity {
	ListView lvList;
	private Context mContext;
	String[] str_uid;
	String[] str_d_id;
	String[] str_d_name;
	String get_d_id = "";
	String get_d_name = "";


	private static Boolean CheckCompulsion = false;
	/** 1 dispatches the picked rider, 2 hands the order over to him (PopupRiderChange). */
	String compulsionType = "1";

	/**
	 * Field initialisers run when the activity object is constructed, so this captures whatever
	 * OrderDetail.AActivity holds at that moment.
	 */
	final Aclass aActivity = (Aclass) OrderDetail.AActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_compulsion);

		// Only array references are copied here. The three arrays are indexed by the same row
		// position, so each must be at least as long as str_uid.
		str_uid = OrderDetail.str_uid;
		str_d_id = OrderDetail.str_d_id;
		str_d_name = OrderDetail.str_d_name;
		Log.d("데이터 수", ""+str_uid.length);

		lvList = (ListView)findViewById(R.id.listView1);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Log.d("DATA", str_uid[arg2]);
				Log.d("로그인 아이디", Intro.LOGIN_ID);

				// arg2 is the tapped row's position. The chosen rider's ID and name stay in fields
				// for the dialog and the background task.
				get_d_id = str_d_id[arg2].toString();
				get_d_name = str_d_name[arg2].toString();
				CompulsionCheck();
			}
		});

		ListViewAdapter adapter = new ListViewAdapter(this);
		lvList.setAdapter(adapter);

	}

	private void CompulsionCheck(){
		AlertDialog.Builder alert_internet = new AlertDialog.Builder(this);
		alert_internet
		.setTitle("강제배차 호출 하시겠습니까?")
		.setMessage(get_d_name+"님을 강제배차 호출합니다.")
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("AlertDialog", "Positive");
				CheckCompulsion = true;
				// The task outlives finish(): its onPostExecute still runs on the UI thread. The
				// reload on the next lines is triggered right away, without waiting for the post's
				// result.
				new SendCompulsionWork().execute();
				finish();
				((Activity) aActivity).finish();
				MainActivity.btnReload.performClick();
			}
		})
		.setNegativeButton("아니오",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("AlertDialog", "Negative");
				CheckCompulsion = false;
			}
		})
		.show();
	}

	private class SendCompulsionWork extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... unused) {
			/* Send data */
			String content = null;

			content = executeClient();

			return content;
		}
		/* Called after doInBackground method */
		protected void onPostExecute(String result) {
			// null comes from executeClient on a protocol or I/O error, including the 5-second
			// timeouts.
			if (result == null) {
				Toast.makeText(PopupCompulsion.this, "강제배차 실패 되었습니다.", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// Any non-null body counts as success. For store "S1", rider "r7", order "100",
				// login "admin" and groups "g1", the message is "MESG|S1|ALL|11|r7|100|admin|g1".
				// Any exception while building or sending it is swallowed.
				String msg = "MESG";
				msg += "|" + OrderDetail.ITEM_STORE_ID;
				msg += "|ALL";
				msg += "|11";
				msg += "|"+ get_d_id;//디비연동용
				msg += "|"+ OrderDetail.ITEM_UID;
				msg += "|"+Intro.LOGIN_ID;
				msg += "|"+Intro.KEY_GROUPS;

				((MainActivity)MainActivity.mContext).sendMessage(msg);

			} catch (Exception e) {
			}
		}


		/**
		 * Posts the form fields mod, d_id, orders_uid and compulsion_type, URL-encoded in EUC-KR.
		 * Connect and read timeouts are 5000 ms each. Returns the response body as a string, or
		 * null when execution fails.
		 */
		public String executeClient() {
			ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();

			String remoteNo = Intro.MyPhoneNumber;

			post.add(new BasicNameValuePair("mod", "i"));
			post.add(new BasicNameValuePair("d_id", get_d_id));
			post.add(new BasicNameValuePair("orders_uid", OrderDetail.ITEM_UID));
			post.add(new BasicNameValuePair("compulsion_type", compulsionType));

			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			String s_url = Intro.TUrl+"/xml/m_gotoCompulsion_u.php";
			
			Log.d("저장 경로", s_url+"?"+post.toString());

			HttpPost httpPost = new HttpPost(s_url);
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post,
						"euc-kr");

				httpPost.setEntity(entity);

				return EntityUtils.toString(client.execute(httpPost).getEntity());

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}

			return null;

		}
	}

	/**
	 * Caches a row's child views in a SparseArray kept in the row's tag, keyed by view id. Only
	 * the first lookup of each id calls findViewById. The row's tag must not be used for anything
	 * else, or the cast fails.
	 */
	public static class ViewHolder {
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

	public class ListViewAdapter extends BaseAdapter {
    	private final Context mContext;
        /**
         * Captures the outer arrays when the adapter is constructed, after onCreate has loaded
         * them.
         */
        private final String[] array_uid = str_uid;
        private final String[] array_d_id = str_d_id;
        private final String[] array_d_name = str_d_name;
        private final Integer count;
        private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

        public ListViewAdapter(Context c) {
            mContext = c;
            // The row count comes from the uid array alone.
            count=array_uid.length;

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

        	// A recycled row is reused as-is; its texts are overwritten below, so no old values
        	// show.
        	if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_compulsion_x, parent, false);
            }

            TextView item_uid = ViewHolder.get(convertView, R.id.item_uid);
            TextView item_d_id = ViewHolder.get(convertView, R.id.item_d_id);
            TextView item_d_name = ViewHolder.get(convertView, R.id.item_d_name);

            item_uid.setText(array_uid[position]);
            item_d_id.setText(array_d_id[position]);
            item_d_name.setText(array_d_name[position]);

            Log.d("XML넘어온값", array_uid[position]);

            return convertView;
        }
    }


}
