/*
 * Shows a searchable list of riders downloaded as XML and lets the operator open a rider's detail
 * screen or text every listed rider. DownloadXML fetches the list on a background thread, filtered
 * by the two text fields. On the UI thread, onPostExecute copies each "result" element into a set
 * of parallel String arrays and installs a fresh ListViewAdapter over them. The row-click handler
 * and the SMS dialog read the same arrays by index. The arrays stay null until a download
 * succeeds, and each later download replaces all of them together. The top and page buttons move
 * to other screens, and some of them finish this one.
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

public class RiderManager extends Activity {

    /**
     * Points at the most recently created instance; onCreate sets it through a public static field
     * that any class can reach.
     */
    public static Activity BActivity;
    /**
     * Static, so it is reassigned to the new screen's button on every onCreate.
     */
    public static Button btnPage1;
    Button btnPage2;
    Button btnPage3;
    Button btnSMS;
    EditText edComNum;
    EditText edName;
    ListView lvList;

    /**
     * Written by doInBackground and read by onPostExecute; null tells onPostExecute that the fetch
     * or parse failed.
     */
    NodeList nodelist;

    /**
     * Number of result elements in the last successful download; it sizes every array below.
     */
    Integer numResults = 0;

    /**
     * Parallel arrays indexed by result position: index i in every array describes the same rider,
     * and all share the length numResults.
     */
    String[] str_uid;
    String[] str_d_cate;
    String[] str_comname;
    String[] str_d_id;
    String[] str_d_name;
    String[] str_d_num;
    String[] str_d_state;
    String[] str_d_state_kr;
    String[] str_d_tel;
    String[] str_d_money;
    String[] str_d_tel2;
    String[] str_wtype;
    String[] str_wtype_kr;
    String[] str_d_charge;
    String[] str_d_jumin1;
    String[] str_d_stock_state;
    String[] str_d_stock_num;
    String[] str_d_stock_tel;
    String[] str_d_license_num;

    // 현재 Activity의 context 확보
    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin2_1);
        MainActivity.CurrentPage = 0;
        BActivity = this;

        Button btnTop1 = (Button) findViewById(R.id.btnTop1);
        Button btnTop2 = (Button) findViewById(R.id.btnTop2);
        Button btnTop3 = (Button) findViewById(R.id.btnTop3);
        Button btnTop4 = (Button) findViewById(R.id.btnTop4);

        // Triggers MainActivity's reload button before closing this screen, so the previous screen
        // refreshes as this one goes away.
        btnTop1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.btnReload.performClick();
                RiderManager.this.finish();
            }
        });

        // Reruns the search with the current field contents, the same as btnPage1 below.
        btnTop2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DownloadXML().execute(new Void[0]);
            }
        });

        btnTop3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(RiderManager.this, StoreManager.class);
                // With CLEAR_TOP, an existing StoreManager in the task is brought forward and the
                // activities above it are removed; this screen then finishes as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RiderManager.this.startActivity(i);
                RiderManager.this.finish();
            }
        });

        btnTop4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(RiderManager.this, CompanyInfo.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RiderManager.this.startActivity(i);
                RiderManager.this.finish();
            }
        });

        btnPage1 = (Button) findViewById(R.id.btnPage1);
        btnPage2 = (Button) findViewById(R.id.btnPage2);
        btnPage3 = (Button) findViewById(R.id.btnPage3);
        btnSMS = (Button) findViewById(R.id.btnSMS);

        edComNum = (EditText) findViewById(R.id.edComNum);
        edName = (EditText) findViewById(R.id.edName);

        btnPage1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                new DownloadXML().execute(new Void[0]);
            }
        });
        // Unlike the top buttons, the page buttons do not finish this screen, so Back returns to
        // the list.
        btnPage2.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(RiderManager.this, RiderManager2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RiderManager.this.startActivity(i);
            }
        });
        btnPage3.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(RiderManager.this, RiderManager3.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RiderManager.this.startActivity(i);
            }
        });
        btnSMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                try{

                    // The button is disabled until the dialog is dismissed or an exception occurs,
                    // which blocks repeated taps from opening several dialogs; the thread then
                    // pauses one second.
                    v.setEnabled(false);
                    Thread.sleep(1000);

                    final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View layout = inflater.inflate(R.layout.popup_sms, null);

                    AlertDialog.Builder PopupSMS = new AlertDialog.Builder(RiderManager.this);
                    PopupSMS.setTitle("문자발송!");
                    PopupSMS.setMessage("기사 문자발송 내용 입력");
                    PopupSMS.setView(layout);
                    PopupSMS.setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d( "AlertDialog", "Positive" );
                            // The message text is read from the popup's EditText only when "예" is
                            // pressed, so the sent text is whatever was typed at that moment.
                            String get_sms = ((EditText)layout.findViewById( R.id.smsWrite )).getText().toString();

                            SmsManager smsManager = SmsManager.getDefault();
                            String myMessage = get_sms;
                            // Sends to the phone numbers of the last download; the null check
                            // means nothing is sent before any list has loaded.
                            for(int i = 0; str_d_tel != null && i < str_d_tel.length; i++) {
                                // Removes dashes and spaces before the length test; for example
                                // "02-000-0000" becomes "020000000", 9 characters, and is skipped,
                                // while an 11-digit mobile number passes the more-than-9 rule, and
                                // a blank entry is skipped.
                                String sendTo = str_d_tel[i].trim().replaceAll("-", "").replaceAll(" ", "");
                                if (sendTo.length() > 9) {
                                    smsManager.sendTextMessage(sendTo, null, myMessage, null, null);
                                }
                            }
                            // The toast appears even when zero numbers qualified.
                            Toast.makeText(RiderManager.this, "전송되었습니다.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    PopupSMS.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d( "AlertDialog", "Negative" );
                        }
                    });

                    // show() returns the dialog, and its dismiss listener re-enables the SMS
                    // button whether the dialog closed by either button or by cancelling.
                    PopupSMS.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            v.setEnabled(true);
                        }
                    });

                }catch(Exception ex) {
                    Log.d("버튼 : ", "버튼을 두번 클릭했네요~");
                    v.setEnabled(true);
                }

            }
        });

        mContext = this;
        lvList = (ListView)findViewById(R.id.listView1);

        // arg2 is the tapped row's position, and the adapter fills row n from index n of the same
        // arrays. The intent therefore carries that rider's values, including fields the list row
        // does not show.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Log.d("DATA", str_uid[arg2]);
                Log.d("로그인 아이디", Intro.LOGIN_ID);

                Intent i = new Intent(RiderManager.this, RiderDetail.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("ITEM_UID", str_uid[arg2]);
                i.putExtra("ITEM_D_ID", str_d_id[arg2]);
                i.putExtra("ITEM_COMNAME", str_comname[arg2]);
                i.putExtra("ITEM_D_NAME", str_d_name[arg2]);
                i.putExtra("ITEM_D_NUM", str_d_num[arg2]);
                i.putExtra("ITEM_D_STATE", str_d_state[arg2]);
                i.putExtra("ITEM_D_STATE_KR", str_d_state_kr[arg2]);
                i.putExtra("ITEM_D_TEL", str_d_tel[arg2]);
                i.putExtra("ITEM_D_MONEY", str_d_money[arg2]);
                i.putExtra("ITEM_D_TEL2", str_d_tel2[arg2]);
                i.putExtra("ITEM_D_CHARGE", str_d_charge[arg2]);
                i.putExtra("ITEM_D_JUMIN1", str_d_jumin1[arg2]);
                i.putExtra("ITEM_D_STOCK_STATE", str_d_stock_state[arg2]);
                i.putExtra("ITEM_D_STOCK_NUM", str_d_stock_num[arg2]);
                i.putExtra("ITEM_D_STOCK_TEL", str_d_stock_tel[arg2]);
                i.putExtra("ITEM_D_LICENSE_NUM", str_d_license_num[arg2]);
                RiderManager.this.startActivity(i);
            }
        });

        // The first search runs as soon as the screen is built, with whatever the two fields hold
        // at that point.
        new DownloadXML().execute(new Void[0]);

    } // Oncreate()-END!!!

    /**
     * Takes the first descendant element named sTag and returns the value of its first child node,
     * its text. An empty element such as <d_tel></d_tel> yields "". The tag must occur inside
     * eElement.
     */
    private static String getNode(String sTag, Element eElement)
    {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
        return nValue == null ? "" : nValue.getNodeValue();
    }

    // Give each childview a unique ID(with SparseArray), and follow ViewHolder Pattern..!
    public static class ViewHolder {
        /**
         * Caches child views in a SparseArray kept as the row view's tag, so findViewById runs
         * once per id per row view and later calls return the cached view. The tag must hold
         * nothing else, because it is cast to SparseArray.
         */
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

    /**
     * The array fields are copied by reference when the adapter is built. A later download assigns
     * new arrays to the activity fields, but an existing adapter keeps the old ones, which is why
     * onPostExecute builds a new adapter every time.
     */
    public class ListViewAdapter extends BaseAdapter {
        private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
        private final String[] array_uid = str_uid;
        private final String[] array_d_cate = str_d_cate;
        private final String[] array_comname = str_comname;
        private final String[] array_d_name = str_d_name;
        private final String[] array_d_num = str_d_num;
        private final String[] array_d_state = str_d_state;
        private final String[] array_d_state_kr = str_d_state_kr;
        private final String[] array_d_tel = str_d_tel;
        private final String[] array_d_money = str_d_money;
        private final String[] array_d_tel2 = str_d_tel2;
        private final String[] array_wtype = str_wtype;
        private final String[] array_wtype_kr = str_wtype_kr;
        private final Context mContext;
        private final Integer count;

        public ListViewAdapter(Context c)  {
            super();
            mContext = c;
            // The row count comes from the uid array; every other array is assumed to share that
            // length.
            count = array_uid.length;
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
            // Returns the position itself, boxed as an Integer, not the row's data.
            return position;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A recycled row is refilled from scratch below, so only a missing view needs
                // inflating; false keeps the inflated row from being attached to the ListView
                // directly.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.admin2_1_x, parent, false);
            }

            // Find TextViews
            TextView item_uid = ViewHolder.get(convertView, R.id.item_uid);
            TextView item_d_cate = ViewHolder.get(convertView, R.id.item_d_cate);
            TextView item_comname = ViewHolder.get(convertView, R.id.item_comname);
            TextView item_d_name = ViewHolder.get(convertView, R.id.item_d_name);
            TextView item_d_name2 = ViewHolder.get(convertView, R.id.item_d_name2);
            TextView item_d_num = ViewHolder.get(convertView, R.id.item_d_num);
            TextView item_d_state = ViewHolder.get(convertView, R.id.item_d_state);
            TextView item_d_state_kr = ViewHolder.get(convertView, R.id.item_d_state_kr);
            TextView item_d_tel = ViewHolder.get(convertView, R.id.item_d_tel);
            TextView item_d_money = ViewHolder.get(convertView, R.id.item_d_money);
            TextView item_d_tel2 = ViewHolder.get(convertView, R.id.item_d_tel2);
            TextView item_wtype = ViewHolder.get(convertView, R.id.item_wtype);
            TextView item_wtype_kr = ViewHolder.get(convertView, R.id.item_wtype_kr);

            String str_point = "";
            Integer int_point = 0;
            // d_money must be an integer string or empty; empty stays 0.
            str_point = array_d_money[position];
            if(!str_point.equalsIgnoreCase("")) int_point = Integer.parseInt(str_point);

            // Grouping follows the device locale; for example "12500" becomes "12,500" under a
            // comma-grouping locale and is shown as "잔액 : 12,500원".
            NumberFormat nf = NumberFormat.getInstance();
            // An int has at most 10 integer digits, so a 15-digit limit never cuts a value.
            nf.setMaximumIntegerDigits(15);
            str_point = nf.format(int_point);
            str_point =  "잔액 : " + str_point + "원";

            // Bind the view with String values
            item_uid.setText(array_uid[position]);
            item_d_cate.setText(array_d_cate[position]);
            item_comname.setText(array_comname[position]);
            item_d_name.setText(array_d_name[position]);
            // Shows the rider name followed by the company in parentheses, as in "name(company)".
            item_d_name2.setText(array_d_name[position] + "(" + array_comname[position] + ")");
            item_d_num.setText(array_d_num[position]);
            item_d_state.setText(array_d_state[position]);
            // Joins the Korean state label and the Korean work-type label with a slash.
            item_d_state_kr.setText(array_d_state_kr[position] + "/" + array_wtype_kr[position]);
            item_d_tel.setText(array_d_tel[position]);
            item_d_money.setText(str_point);
            item_d_tel2.setText(array_d_tel2[position]);
            item_wtype.setText(array_wtype[position]);
            item_wtype_kr.setText(array_wtype_kr[position]);

            return convertView;
        }

    }


    private class DownloadXML extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that any failure below leaves null, which onPostExecute treats as a
            // failed download.
            nodelist = null;
            try {

                // URL 설정
                String s_url  = Intro.TUrl + "/xml/m_driver_s.php?admin_id=" + Intro.LOGIN_ID + "&d_num=" + URLEncoder.encode(edComNum.getText().toString().trim()) + "&keyword=" + URLEncoder.encode(edName.getText().toString().trim());
                Log.d("URL===>", s_url);
				URL url = new URL(s_url);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// The response stream is parsed straight into a DOM tree, so the whole reply is
				// held in memory.
				Document doc = db.parse(new InputSource(url.openStream()));
			    // Normalizing merges adjacent text nodes, so getNode's first child holds an
			    // element's full text rather than a fragment.
			    doc.getDocumentElement().normalize();

                // Collects every element named "result" anywhere in the document, in document
                // order; that order becomes the list order.
                nodelist = doc.getElementsByTagName("result");

            } catch (Exception e) {
                // Any network or parse exception is logged and swallowed, leaving nodelist null.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // download failed: no earlier result stays listed
            if (nodelist == null) {
                lvList.setAdapter(null);
                return;
            }

            // Zero results give empty arrays and an adapter with count 0, which shows an empty
            // list.
            numResults = nodelist.getLength();

            // All arrays are reallocated together so they keep one shared length; the old arrays
            // remain only in any adapter that still holds them.
            str_uid = new String[numResults];
            str_d_cate = new String[numResults];
            str_comname = new String[numResults];
            str_d_name = new String[numResults];
            str_d_id = new String[numResults];
            str_d_num = new String[numResults];
            str_d_state = new String[numResults];
            str_d_state_kr = new String[numResults];
            str_d_tel = new String[numResults];
            str_d_money = new String[numResults];
            str_d_tel2 = new String[numResults];
            str_wtype = new String[numResults];
            str_wtype_kr = new String[numResults];
            str_d_charge = new String[numResults];
            str_d_jumin1 = new String[numResults];
            str_d_stock_state = new String[numResults];
            str_d_stock_num = new String[numResults];
            str_d_stock_tel = new String[numResults];
            str_d_license_num = new String[numResults];

            Log.d("driver 넘어온값", "===?" + numResults);

    	    for (int temp = 0; temp < nodelist.getLength(); temp++) {
    	        Node nNode = nodelist.item(temp);
   	            // getElementsByTagName returns only elements, so every index from 0 to numResults
   	            // - 1 is filled.
   	            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    // Each value is trimmed, so surrounding whitespace in the XML never reaches
                    // the list, the intent extras or the SMS numbers.
                    str_uid[temp] = getNode("uid", eElement).trim();
                    str_d_cate[temp] = getNode("d_cate", eElement).trim();
                    str_comname[temp] = getNode("comname", eElement).trim();
                    str_d_id[temp] = getNode("d_id", eElement).trim();
                    str_d_name[temp] = getNode("d_name", eElement).trim();
                    str_d_num[temp] = getNode("d_num", eElement).trim();
                    str_d_state[temp] = getNode("d_state", eElement).trim();
                    str_d_state_kr[temp] = getNode("d_state_kr", eElement).trim();
                    str_d_tel[temp] = getNode("d_tel", eElement).trim();
                    str_d_money[temp] = getNode("d_money", eElement).trim();
                    str_d_tel2[temp] = getNode("d_tel2", eElement).trim();
                    str_wtype[temp] = getNode("wtype", eElement).trim();
                    str_wtype_kr[temp] = getNode("wtype_kr", eElement).trim();
                    str_d_charge[temp] = getNode("d_charge", eElement).trim();
                    str_d_jumin1[temp] = getNode("d_jumin1", eElement).trim();
                    str_d_stock_state[temp] = getNode("d_stock_state", eElement).trim();
                    str_d_stock_num[temp] = getNode("d_stock_num", eElement).trim();
                    str_d_stock_tel[temp] = getNode("d_stock_tel", eElement).trim();
                    str_d_license_num[temp] = getNode("d_license_num", eElement).trim();

                } // END IF
            } // END FOR

            // Replaces any previous adapter with one that captures the arrays just filled.
            lvList.setAdapter(new ListViewAdapter(RiderManager.this));

        } // onPostExecute()-END!!!
    } // Downloadxml()-END!!!
}
