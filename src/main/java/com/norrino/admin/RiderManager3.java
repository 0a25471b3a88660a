/*
 * Searches riders on the server and lists them. DownloadXML runs once at start and again on each
 * tap on Find: it fetches an XML list filtered by the login id, the number field and the name
 * keyword, parses every result element into a set of parallel string arrays, and then installs a
 * new ListViewAdapter built on those arrays. Entry i of each array belongs to the same rider, and
 * the adapter and the item-click logging both index them by list position. The top buttons either
 * trigger the main screen's reload or move to the rider, store or company screen, and each
 * finishes this screen.
 */
package com.norrino.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * Aclass is only used to hold and cast RiderManager.BActivity; the code treats that value as an
 * Activity when finishing it.
 */
public class RiderManager3<Aclass> extends Activity {

    /**
     * Read once from the static RiderManager.BActivity when this screen is constructed, so it
     * refers to whichever instance was stored there at that moment; btnTop1 casts it to Activity
     * and finishes it.
     */
    final Aclass activity = (Aclass) RiderManager.BActivity;

    Button btnFind;
    EditText edComNum;
    EditText edName;

    /**
     * Number of result elements from the last successful download, set in onPostExecute before the
     * arrays are sized from it.
     */
    Integer numResults = 0;
    ListView lvList;
    private Context mContext;
    /**
     * Result elements of the latest request, or null when the download or parse threw; written in
     * the background and read in onPostExecute.
     */
    NodeList nodelist;
    /**
     * Parallel arrays with one slot per result element, filled from the matching child tags; each
     * successful download assigns a fresh set rather than changing the old arrays in place.
     */
    String[] str_uid;
    String[] str_d_cate;
    String[] str_comname;
    String[] str_d_name;
    String[] str_d_num;
    String[] str_d_state;
    String[] str_d_state_kr;
    String[] str_d_tel;
    String[] str_d_money;
    String[] str_d_tel2;
    String[] str_wtype;
    String[] str_wtype_kr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin2_3);

        Button btnTop1 = (Button) findViewById(R.id.btnTop1);
        Button btnTop2 = (Button) findViewById(R.id.btnTop2);
        Button btnTop3 = (Button) findViewById(R.id.btnTop3);
        Button btnTop4 = (Button) findViewById(R.id.btnTop4);

        // Triggers the main screen's reload button, then finishes both the stored RiderManager
        // instance and this screen.
        btnTop1.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                MainActivity.btnReload.performClick();
                ((Activity) activity).finish();
                finish();
            }
        });

        btnTop2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prepare new activity
                Intent i = new Intent(RiderManager3.this, RiderManager.class);
                // Clear activities above the target
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        btnTop3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prepare new activity
                Intent i = new Intent(RiderManager3.this, StoreManager.class);
                // Clear activities above the target
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        btnTop4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prepare new activity
                Intent i = new Intent(RiderManager3.this, CompanyInfo.class);
                // Clear activities above the target
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });


        edComNum = findViewById(R.id.edComNum);
        edName = findViewById(R.id.edName);

        btnFind = (Button) findViewById(R.id.btnFind);
        btnFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a fresh download using the current contents of both fields; the
                // list is replaced when that download finishes.
                new DownloadXML().execute();
            }
        });
        // mContext 객체 생성
        mContext = this;

        lvList = (ListView) findViewById(R.id.listView1);
        // Itemclick event

        lvList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Only logs the uid at the tapped position; arg2 indexes the same arrays the
                // current adapter was built from, because both are replaced together in
                // onPostExecute.
                Log.d("DATA", str_uid[arg2]);
                Log.d("로그인 아이디", Intro.LOGIN_ID);
            }
        });
        // Download XML AsyncTask
        new DownloadXML().execute();
    }


    /**
     * Runs the request off the main thread and passes the parsed NodeList to onPostExecute through
     * the nodelist field; the AsyncTask result itself carries nothing.
     */
    private class DownloadXML extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that any failure below leaves null, which onPostExecute treats as
            // no result and clears the list.
            nodelist = null;
            try {
                // The number and keyword are trimmed and URL-encoded, while the login id is
                // appended as it is; with empty fields both parameters are sent empty.
                String s_url = Intro.TUrl +
                        "/xml/m_driver_s.php?" +
                        "admin_id=" + Intro.LOGIN_ID +
                        "&d_num=" + URLEncoder.encode(edComNum.getText().toString().trim()) +
                        "&keyword=" + URLEncoder.encode(edName.getText().toString().trim());

                Log.d("URL===>", s_url);
                URL url = new URL(s_url);
                //URL에 들어있는 내용을 XML형식으로 파싱하겠다는것
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                //파싱해서 하나씩 사용할수있게 만들겠다
                DocumentBuilder db = dbf.newDocumentBuilder();
                //가져오는형식을 받아들일 준비 완료
                Document doc = db.parse(new InputSource(url.openStream()));
                //doc 변수에서 xml데이터를 파싱할수있는형태[parsing]로 변경
                doc.getDocumentElement().normalize();
                //xml 데이터로 정규화
                nodelist = doc.getElementsByTagName("result");           //찾고자 하는 태그명[엘리먼트명]
            } catch (Exception e) {
                // Any URL, network or parse error ends here, with nodelist still null.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Download or parse failed: no earlier result stays listed
            if (nodelist == null) {
                lvList.setAdapter(null);
                return;
            }

            // A reply with zero result elements gives zero-length arrays and an empty adapter
            // rather than a cleared one.
            numResults = nodelist.getLength();
            //xml의 태그 개수만큼 배열만들기
            str_uid = new String[numResults];
            str_d_cate = new String[numResults];
            str_comname = new String[numResults];
            str_d_name = new String[numResults];
            str_d_num = new String[numResults];
            str_d_state = new String[numResults];
            str_d_state_kr = new String[numResults];
            str_d_tel = new String[numResults];
            str_d_money = new String[numResults];
            str_d_tel2 = new String[numResults];
            str_wtype = new String[numResults];
            str_wtype_kr = new String[numResults];

            for (int temp = 0; temp < nodelist.getLength(); temp++) {
                Node nNode = nodelist.item(temp);               //태그이름이 result인 노드리스트의 임의의 번지

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    // Each value is trimmed; a tag with no text gives an empty string through
                    // getNode.
                    str_uid[temp] = getNode("uid", eElement).trim();
                    str_d_cate[temp] = getNode("d_cate", eElement).trim();
                    str_comname[temp] = getNode("comname", eElement).trim();
                    str_d_name[temp] = getNode("d_name", eElement).trim();
                    str_d_num[temp] = getNode("d_num", eElement).trim();
                    str_d_state[temp] = getNode("d_state", eElement).trim();
                    str_d_state_kr[temp] = getNode("d_state_kr", eElement).trim();
                    str_d_tel[temp] = getNode("d_tel", eElement).trim();
                    str_d_money[temp] = getNode("d_money", eElement).trim();
                    str_d_tel2[temp] = getNode("d_tel2", eElement).trim();
                    str_wtype[temp] = getNode("wtype", eElement).trim();
                    str_wtype_kr[temp] = getNode("wtype_kr", eElement).trim();

                    Log.d("넘어온값", str_uid[temp]);
                }
            }
            //ListView 에 붙여줄 Adapter 생성(Adapter 에 기사 데이터를 넣어줌)
            ListViewAdapter adapter = new ListViewAdapter(RiderManager3.this);
            //ListView 에 Adapter 객체 연결
            lvList.setAdapter(adapter);
        }
    }

    // For ListView
    public class ListViewAdapter extends BaseAdapter {
        private final List<WeakReference<View>> mRecycleList = new ArrayList<>();
        /**
         * The array fields are captured by reference when the adapter is created, so a later
         * download that assigns new arrays to the activity fields does not change the rows this
         * adapter shows.
         */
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
        /**
         * Fixed at construction from the uid array length; all arrays have this same length
         * because each is created from numResults.
         */
        private final Integer count;

        public ListViewAdapter(Context c) {
            mContext = c;
            count = array_uid.length;   //배열 전체 숫자
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Both getItemId and getItem return the position itself, so rows are identified only
            // by their index into the arrays.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is inflated only when the ListView offers no recycled view; a recycled row
            // keeps its cached child views in its tag through ViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.admin2_3_x, parent, false);
            }
            TextView item_uid = ViewHolder.get(convertView, R.id.item_uid);
            TextView item_d_cate = ViewHolder.get(convertView, R.id.item_d_cate);
            TextView item_comname = ViewHolder.get(convertView, R.id.item_comname);
            TextView item_d_name = ViewHolder.get(convertView, R.id.item_d_name);
            TextView item_d_num = ViewHolder.get(convertView, R.id.item_d_num);
            TextView item_d_state = ViewHolder.get(convertView, R.id.item_d_state);
            TextView item_d_state_kr = ViewHolder.get(convertView, R.id.item_d_state_kr);
            TextView item_d_tel = ViewHolder.get(convertView, R.id.item_d_tel);
            TextView item_d_money = ViewHolder.get(convertView, R.id.item_d_money);
            TextView item_d_tel2 = ViewHolder.get(convertView, R.id.item_d_tel2);
            TextView item_wtype = ViewHolder.get(convertView, R.id.item_wtype);
            TextView item_wtype_kr = ViewHolder.get(convertView, R.id.item_wtype_kr);

            // An empty money value shows as 0; any other value must parse as an int. For example
            // "15000" becomes 15000, is grouped by the default locale as "15,000" where commas are
            // the grouping sign, and gets the won suffix, giving "15,000원".
            Integer int_point = 0;
            String str_point = array_d_money[position];
            if (!str_point.equalsIgnoreCase("")) {
                int_point = Integer.parseInt(str_point);
            }

            NumberFormat nf = NumberFormat.getInstance();
            // Fifteen integer digits is more than an int can hold, so no leading digits are
            // dropped when formatting.
            nf.setMaximumIntegerDigits(15);
            str_point = nf.format(int_point);

            str_point = "" + str_point + "원";

            item_uid.setText(array_uid[position]);
            item_d_cate.setText(array_d_cate[position]);
            item_comname.setText(array_comname[position]);
            item_d_name.setText(array_d_name[position]);
            item_d_num.setText(array_d_num[position]);
            item_d_state.setText(array_d_state[position]);
            // The state label shows the Korean state and the Korean work type on two lines; the
            // work type also has its own text view below.
            item_d_state_kr.setText(array_d_state_kr[position] + "\n" +
                    array_wtype_kr[position]);
            item_d_tel.setText(array_d_tel[position]);
            item_d_money.setText(str_point);
            item_d_tel2.setText(array_d_tel2[position]);
            item_wtype.setText(array_wtype[position]);
            item_wtype_kr.setText(array_wtype_kr[position]);


            Log.d("XML넘어온값", array_uid[position]);

            return convertView;
        }
    }

    @SuppressWarnings("unchecked")
    public static class ViewHolder {
        /**
         * Caches each looked-up child in a SparseArray kept as the row view's tag, so findViewById
         * runs once per id for each row view and recycled rows reuse those lookups. The row's tag
         * must be unset or such a SparseArray. An id that is not found is stored as null and
         * searched again on the next call.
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
     * Returns the text of the first child node of the first sTag element under eElement, or an
     * empty string when that element has no child, as with an empty tag. Each result element is
     * expected to contain every tag asked for.
     */
    private static String getNode(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();

        Node nValue = nlList.item(0);

        return nValue == null ? "" : nValue.getNodeValue();
    }
}
