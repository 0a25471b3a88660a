/*
 * Runs an admin home screen that lists orders fetched as XML from the server, filtered by four
 * status checkboxes, and shows per-status counts, a balance and operating-hour checks, with the
 * rows drawn by CustomBaseAdapter. A Runnable reposted every second on the main-thread sHandler
 * drives the periodic work: reloading the list, polling a notice key, calling Maneger for order
 * counts, sending a LIVE keepalive over a raw TCP socket and reconnecting that socket when it is
 * missing. The socket state (cSocket, streamIn, streamOut, cThread) is shared by connect and
 * disconnect, by chatThread, which reads lines on a background thread, and by cHandler, which
 * receives those lines on the main thread. socketLIVE becomes false when LIVE is sent and true
 * again when any line reaches logger with type "0"; if it stays false the timer forces a
 * reconnect. Top buttons open other screens, and tapping a row opens OrderDetail with that row's
 * fields.
 */
package com.norrino.admin;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrino.applserver.comunity.Maneger;
import com.norrino.applserver.data.Data;
import com.norrino.applserver.data.UserData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends ActivityGroup {
	public static Context context;
	public static String MainTitle = "";
	/**
	 * Values of Message.what for cHandler: chatThread posts CHAT_MSG with each line it reads, and
	 * CONNECT_EXCEPTION_MSG closes and clears the socket.
	 */
	private static final int CHAT_MSG = 0;
	private static final int CONNECT_EXCEPTION_MSG = 1;
	private static final String TAG = MainActivity.class.toString();
	public static String ProjectID = "YOUR_GCM_PROJECT_ID";
	public static String ServerURL = Intro.TUrl + "/";
	public static Integer CurrentPage = 0;
	ProgressDialog loagindDialog;
	public static Context mContext;
	String myResult;
	public static CheckBox cb1;
	public static CheckBox cb2;
	public static CheckBox cb3;
	public static CheckBox cb4;
	String myResult2;
	public static Button btnMainTop1;
	private static String callChkUrl = Intro.TUrl + "/callData/";
	public static String KEY_CALL_CHKECK = "";
	/**
	 * Tick counter for the list reload in the timer loop; DownloadXML.onPreExecute and every
	 * getView reset it, so a reload comes about 60 ticks after the last list activity.
	 */
	public static Integer TimerCnt = 0;
	public static boolean playSoundChk = false;
	private static String noticeChkUrl = Intro.TUrl + "/noticeData/";
	/**
	 * Last notice key read from the notice check file; while it still holds "1", a new key is
	 * stored without sounding or showing notices.
	 */
	public static String KEY_NOTICE_CHKECK = "1";
	JSONArray db_record2 = null;
	public static String sContent = "";
	String message = null;
	Integer int_price = 0;
	String str_price;
	String gcm_ok = "0";
	/**
	 * Set by the first back press and cleared by CntTimer one second later; a second press inside
	 * that window opens the exit dialog.
	 */
	private boolean isTwoClickBack = false;
	private ArrayList<MainActivityInfoClass> mCareList = null;
	private CustomBaseAdapter adapter;
	Button btnnew;
	/**
	 * Row count of the previous list load; DownloadXML beeps when the new count differs from it.
	 */
	private int m_nBeforeNodelistLength;
	Integer numResults_recordcount = 0;
	public static Button btnReload;
	TextView topprice;
	TextView tvcnt1;
	TextView tvcnt2;
	TextView tvcnt3;
	TextView tvcnt4;
	TextView tvcnt5;
	NodeList nodelist_recordcount;
	/**
	 * Filled by DownloadXMLRecordCount with one entry per "result" element; only index 0 is shown.
	 */
	public static String[] str_recordcount_order_cnt1;
	public static String[] str_recordcount_order_cnt2;
	public static String[] str_recordcount_order_cnt3;
	public static String[] str_recordcount_order_cnt4;
	String regId;
	private Handler sHandler;
	private Runnable sRunnable;
	/**
	 * Cleared in onDestroy so the timer Runnable stops reposting itself.
	 */
	private boolean sHandlerChk = true;
	NodeList nodelist;
	NodeList nodelist2;
	String str_operating_hour;
	String str_operating_ehour;
	public static String socketMsg = "";
	public static boolean socketLoginDel = false;
	public static Button btnSocketConnect;
	public static Button btnSocketDisConnect;
	public static Button btnSocketAlert;

	String SelectUID = "";
	public static Button btnCompulsion;
	JSONArray db_record3 = null;
	ComponentName mService;
	/**
	 * Tick counters for the timer loop: TimerCnt4 paces notice checks, TimerCnt2 paces LIVE sends,
	 * TimerCntApplServerCheck paces the Maneger call, and TimerCnt5 times the wait for a LIVE
	 * reply.
	 */
	private Integer TimerCnt4 = 0;
	private Integer TimerCnt2 = 0;

	private Integer TimerCntApplServerCheck = 0;
	public static SoundPool sound_pool;
	public static int sound_beep;
	public static int sound_beep2;
	/**
	 * Null means there is no connection, and the timer loop reconnects whenever it sees null while
	 * online; connect assigns it only after both streams are open.
	 */
	public Socket cSocket = null;
	private String server = Intro.SOCKET_HOST;
	private int port = Intro.SOCKET_PORT;
	public PrintWriter streamOut = null;
	public BufferedReader streamIn = null;
	public chatThread cThread = null;
	/**
	 * False from the moment LIVE is sent until a line arrives through logger with type "0"; if it
	 * is still false when TimerCnt5 passes 4, the socket is rebuilt.
	 */
	public static boolean socketLIVE = true;
	private Integer TimerCnt5 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any network work; the thread policy only logs, so network calls on the
		// main thread are reported rather than blocked.
		openStrictModeByVersion();

		setContentView(R.layout.admin1);
		CurrentPage = 1;
		mContext = this;

		// Normalises a number with a leading "+" by dropping the first three characters and
		// prepending "0", e.g. "+821012345678" becomes "01012345678"; the length check keeps
		// substring(3) in range.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Intro.MyPhoneNumber = telManager.getLine1Number();
		if (Intro.MyPhoneNumber != null && Intro.MyPhoneNumber.length() >= 3) {
			String tmpP1 = Intro.MyPhoneNumber.substring(0, 1);
			int tmpLen = Intro.MyPhoneNumber.length();
			String tmpP2 = Intro.MyPhoneNumber.substring(3, tmpLen);
			if (tmpP1.matches("\\+")) {
				Intro.MyPhoneNumber = "0" + tmpP2;
			}
		}

		// A Login_Check other than "1" opens Login but lets this screen keep building; only a
		// blank LOGIN_ID also clears the flag and finishes this activity.
		if (!Intro.Login_Check.equalsIgnoreCase("1")) {
			Intent i = new Intent(this, Login.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		if (Intro.LOGIN_ID.trim().equalsIgnoreCase("")) {
			Intro.Login_Check = "";
			Intent i = new Intent(this, Login.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			Toast.makeText(this, "다시 로그인 해주세요.", Toast.LENGTH_LONG).show();
			finish();
		}

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		tvcnt1 = (TextView) findViewById(R.id.tvcnt1);
		tvcnt2 = (TextView) findViewById(R.id.tvcnt2);
		tvcnt3 = (TextView) findViewById(R.id.tvcnt3);
		tvcnt4 = (TextView) findViewById(R.id.tvcnt4);
		tvcnt5 = (TextView) findViewById(R.id.tvcnt5);

		btnnew = (Button) findViewById(R.id.btnew);
		btnReload = (Button) findViewById(R.id.btnReload);

		topprice = (TextView) findViewById(R.id.topprice);

		// The screen starts with only the first status filter checked, which DownloadXML sends as
		// state "4".
		cb1.setChecked(true);
		cb2.setChecked(false);
		cb3.setChecked(false);
		cb4.setChecked(false);
		btnnew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(MainActivity.this, NewOrder.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}

			}
		});
		// Each checkbox click reloads only the list with the new filter set; the per-status counts
		// are not refetched.
		cb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					new DownloadXML().execute();
				}

			}
		});

		cb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					new DownloadXML().execute();
				}
			}
		});
		cb3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					new DownloadXML().execute();
				}
			}
		});
		cb4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					new DownloadXML().execute();
				}
			}
		});
		// Resets the filter to the first box and page 1 and then fetches both list and counts;
		// unlike the other buttons, it still starts both downloads after the offline toast.
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				}
				cb1.setChecked(true);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);

				CurrentPage = 1;
				new DownloadXML().execute();
				new DownloadXMLRecordCount().execute();
			}
		});

		btnMainTop1 = (Button) findViewById(R.id.btnTop1);
		Button btnTop2 = (Button) findViewById(R.id.btnTop2);
		Button btnTop3 = (Button) findViewById(R.id.btnTop3);
		Button btnTop4 = (Button) findViewById(R.id.btnTop4);

		// Does the same reset as btnReload, but only when a network is up.
		btnMainTop1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					cb1.setChecked(true);
					cb2.setChecked(false);
					cb3.setChecked(false);
					cb4.setChecked(false);

					new DownloadXML().execute();
					new DownloadXMLRecordCount().execute();
				}
			}
		});

		btnTop2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(MainActivity.this, RiderManager.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		btnTop3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(MainActivity.this, StoreManager.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		btnTop4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isConnect = isOnline();
				if (!isConnect) {
					Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(MainActivity.this, CompanyInfo.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});
		// mListView is null until setLayout runs, so this must come before the adapter is
		// attached.
		setLayout();
		mCareList = new ArrayList<MainActivityInfoClass>();
		// The adapter holds the same ArrayList as mCareList, so DownloadXML can clear and refill
		// mCareList and then call notifyDataSetChanged.
		adapter = new CustomBaseAdapter(this, mCareList);
		mListView.setAdapter(adapter);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position 으로 Item 조회
						ListView listView = (ListView) parent;
						MainActivityInfoClass item = (MainActivityInfoClass) listView
								.getItemAtPosition(position);

						// The tapped row's fields go to OrderDetail as string extras; toString on
						// any null field would throw before the network check.
						SelectUID = item.str2_uid.toString();
						boolean isConnect = isOnline();
						if (!isConnect) {
							Toast.makeText(MainActivity.this, "인터넷 접속이 끊어졌습니다.",
									Toast.LENGTH_LONG).show();
						} else {
							Intent i = new Intent(MainActivity.this,
									OrderDetail.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("ITEM_UID", SelectUID);
							i.putExtra("ITEM_WTIME", item.str2_wtime.toString());
							i.putExtra("ITEM_ORDER_STATE",
									item.str2_order_state.toString());
							i.putExtra("ITEM_START_CUSTOM",
									item.str2_start_custom.toString());
							i.putExtra("ITEM_ARRIVE_CUSTOM_ADDR",
									item.str2_arrive_custom_addr.toString());
							i.putExtra("ITEM_STORE_CARD",
									item.str2_store_card.toString());
							i.putExtra("ITEM_GROUP_ORDER",
									item.str2_group_order.toString());
							i.putExtra("ITEM_OPERATING_TIME",
									item.str2_operating_time.toString());
							startActivity(i);
						}
					}
				});

		try {

			// First load of list and counts; later loads come from the timer loop, the buttons and
			// checkApplServerMsg.
			new DownloadXML().execute();
			new DownloadXMLRecordCount().execute();

		} catch (Exception e) {

		}

		/** 1초마다 실행되는 대리점 화면 갱신 타이머 */
		sRunnable = new Runnable() {
			// One tick of the loop, run on the main thread once a second; every counter is tested
			// first and all of them are incremented together near the end.
			public void run() {
				// Returning here also skips the repost at the end, so the loop stops once LOGIN_ID
				// is empty.
				if (Intro.LOGIN_ID == null || Intro.LOGIN_ID.length() == 0) {
					return;
				}
				/**
				 * socketLIVE 타임아웃 감지
				 */
				if (TimerCnt5 > 4) {
					if (socketLIVE == false) {
						if (isOnline()) {
							logger("appSocketDel=====> 4", "1"
									+ " +++++socketLIVE++++>" + socketLIVE);
							appSocketDel();
						}
						socketLIVE = true;
						TimerCnt2 = 0;
					}
					TimerCnt5 = 0;
				}
				/**
				 * socketLIVE 보내기
				 */

				if (TimerCnt2 > 30) {
					TimerCnt2 = 0;
					TimerCnt5 = 0;
					if (isOnline()) {
						String msg = "LIVE";
						msg = msg + "|" + "LIVE";
						msg = msg + "|" + "ALL";
						msg = msg + "|" + "6";
						msg = msg + "|" + Intro.LOGIN_ID;
						msg = msg + "|" + "0";
						try {
							msg = msg.toString();
						} catch (Exception e) {
							Log.e("Error", "" + e.getMessage());
						}
						Log.i("=>socketMsg", "=>>>" + msg);
						socketLIVE = false;
						sendMessage(msg);
					}
				}

				/**
				 * 대리점 자동 갱신, 홈버튼 리스트 카운팅
				 */
				Log.d("DEVTAG", "대리점 TimerCnt=" + TimerCnt);
				// The check sees 60 on the 60th tick after a reset, so without other activity the
				// list and counts reload once a minute.
				if (TimerCnt > 59) {
					Log.d("DEVTAG", "1분 대리점 TimeOver");
					TimerCnt = 0;
					new DownloadXML().execute();
					new DownloadXMLRecordCount().execute();
				}
				/**
				 * 공지사항 자동 갱신
				 */
				if (TimerCnt4 > 4) {
					TimerCnt4 = 0;
					if (isOnline()) {
						new JSONParseNotice().execute();
					}
				}

				/**
				 * ApplServer 접속
				 */
				if (TimerCntApplServerCheck > 0) {
					TimerCntApplServerCheck = 0;
					if (sendMessageApplServer("7112", "") != 0) {

					}
				}

				/** 소켓쓰레드 죽었을때 살리기*/
				if (isOnline()) {
					if (cSocket == null) {
						logger("isOnline=====> cSocket null",
								"isOnline==> appSocketDel 실행 =>" + isOnline());
						appSocketDel();
					}
				}

				TimerCnt++;
				TimerCnt4++;
				TimerCntApplServerCheck++;
				TimerCnt2++;
				TimerCnt5++;
				if (socketLIVE == true) {

				} else {
				}
				// The next tick is scheduled only while sHandlerChk is true; onDestroy clears it.
				if (sHandlerChk) {
					sHandler.postDelayed(sRunnable, 1000);
				}
			}
		};

		// The Handler is created on the main thread, so each tick and every UI change inside it
		// run there.
		sHandler = new Handler();
		sHandler.postDelayed(sRunnable, 1000);

		btnCompulsion = (Button) findViewById(R.id.BtnCompulsion);
		btnSocketConnect = (Button) findViewById(R.id.BtnSocketConnect);
		btnSocketDisConnect = (Button) findViewById(R.id.BtnSocketDisConnect);
		btnSocketAlert = (Button) findViewById(R.id.BtnSocketAlert);
		// Connects by hand only when no socket exists; connect would otherwise tear down the
		// current one first.
		btnSocketConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cSocket == null) {
					logger("접속중...", "1");
					connect(server, port);
					logger("서버에 접속 완료...", "1");
				}
			}
		});

		// Despite its name, this button closes the socket; the timer loop reconnects it on a later
		// tick while online.
		btnSocketAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("==-=-=-=-=-=-=>", "==-=-=-=-=-=-=>");
				disconnect();
			}
		});
		// Must run before any playSound call, since sound_pool is null until then.
		initSound();
	}

	/**
	 * Counts are requested before the list here; the two tasks run independently, so either may
	 * finish first.
	 */
	private void btnReloadList() {
		CurrentPage = 1;
		new DownloadXMLRecordCount().execute();
		new DownloadXML().execute();
	}

	/**
	 * Rebuilds the socket when a network is up, since connect first disconnects any existing one,
	 * and only tears it down when offline; it is called from the timer loop and also from
	 * chatThread's background thread.
	 */
	private void appSocketDel() {
		if (isOnline()) {
			if (cb1.isChecked() || cb2.isChecked()) {
				if (cb3.isChecked() || cb4.isChecked()) {

				} else {

				}
			} else {

			}
			try {
				logger("appSocketDel 접속중입니다...", "1");
				connect(server, port);
				logger("appSocketDel 서버에 접속되었습니다...", "1");
			} catch (Exception e) {
			}
		} else {
			logger("appSocketDel 핑접속 오류로 소켓제거 중입니다...", "1");
			disconnect();
			logger("appSocketDel 핑접속 오류로 소켓제거 중입니다...", "1");
		}
	}

	/**
	 * Only the service code "7112" does anything: Maneger's call must return 0 before the counters
	 * are compared; any other code returns Data.SUCCESS at once.
	 */
	public int sendMessageApplServer(String strSeviceCode, String MSG) {
		if (strSeviceCode.equalsIgnoreCase("7112")) {
			if (Maneger.getInstance(this).C7112_order_dong() != 0) {
				Log.e("DEVTAG", "Data.FAILURE");
				return Data.FAILURE;
			}
			Log.w("DEVTAG", "Data.SUCCESS");
			checkApplServerMsg();
		}
		return Data.SUCCESS;
	}

	/**
	 * Compares seven UserData counters with the values saved on the previous call; the first one
	 * that has grown triggers a single reload, and decreases are ignored.
	 */
	private void checkApplServerMsg() {
		UserData userData = UserData.getInstance();
		Boolean bPlaySound = false;

		Log.e("DEVTAG", "(" + userData.m_AdminNewOrderCount + ","+ userData.m_BeforeAdminNewOrderCount);
		Log.e("DEVTAG", "(" + userData.m_AdminETCOrderCount + ","+ userData.m_BeforeAdminETCOrderCount);
		if (userData.m_AdminNewOrderCount > userData.m_BeforeAdminNewOrderCount) {
			btnReloadList();
		} else if (userData.m_AdminBeachaCount > userData.m_BeforeAdminBeachaCount) {
			btnReloadList();
		} else if (userData.m_AdminEndCount > userData.m_BeforeAdminEndCount) {
			btnReloadList();
		} else if (userData.m_AdminCancelCount > userData.m_BeforeAdminCancelCount) {
			btnReloadList();
		} else if (userData.m_AdminFastStateCount > userData.m_BeforeAdminFastStateCount) {
			btnReloadList();
		} else if (userData.m_AdminDelayStateCount > userData.m_BeforeAdminDelayStateCount) {
			btnReloadList();
		} else if (userData.m_AdminETCOrderCount > userData.m_BeforeAdminETCOrderCount) {
			btnReloadList();
		}
		// All saved values are updated whether or not a reload ran, so each increase triggers one
		// reload only; e.g. new orders go from 2 to 3, the list reloads once, and the next call
		// sees 3 against 3.
		userData.m_BeforeAdminNewOrderCount = userData.m_AdminNewOrderCount;
		userData.m_BeforeAdminBeachaCount = userData.m_AdminBeachaCount;
		userData.m_BeforeAdminEndCount = userData.m_AdminEndCount;
		userData.m_BeforeAdminCancelCount = userData.m_AdminCancelCount;
		userData.m_BeforeAdminFastStateCount = userData.m_AdminFastStateCount;
		userData.m_BeforeAdminDelayStateCount = userData.m_AdminDelayStateCount;
		userData.m_BeforeAdminETCOrderCount = userData.m_AdminETCOrderCount;
	}

	/**
	 * Builds a fresh socket with a 1000 ms connect timeout and then starts a chatThread to read
	 * from it; on IOException it only logs, leaving cSocket null for the timer loop to retry.
	 */
	public void connect(String server, int port) {
		if (cSocket != null) {
			disconnect();
		}
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(server, port), 1000);
			// Autoflush is on, so each println in sendMessage goes out at once; both directions
			// use UTF-8.
			streamOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			streamIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// Assigned only after both streams exist, so a failure part way through leaves cSocket
			// null.
			cSocket = socket;
			cThread = new chatThread();
			cThread.start();
		} catch (IOException e) {
			logger("접속 실패 : " + e.getMessage(), "1");
		}
	}

	/**
	 * Marks the reader thread to stop and drops the reference, then closes the socket and streams
	 * and nulls all three fields, so a later connect starts clean.
	 */
	public void disconnect() {
		if (cThread != null) {
			cThread.flag = true;
			cThread = null;
		}
		try {
			// the socket first: that ends chatThread's blocked read, which holds streamIn
			if (cSocket != null) {
				cSocket.close();
			}
			if (streamOut != null) {
				streamOut.close();
			}
			if (streamIn != null) {
				streamIn.close();
			}
		} catch (IOException e) {
			logger("접속 종료 오류 : " + e.getMessage(), "1");
		}
		streamOut = null;
		streamIn = null;
		cSocket = null;
	}

	/**
	 * Writes one newline-terminated line; when no stream is open, the message is dropped without
	 * error.
	 */
	public void sendMessage(String MSG) {
		if (streamOut != null) {
			streamOut.println(MSG);
		}
	}

	/**
	 * Handler created with the activity on the main thread, so the lines posted by chatThread are
	 * handled on the UI thread.
	 */
	Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// A real line reaches logger with type "0" and so marks the link alive; a null
				// line (the stream was closed) throws in toString, which is caught, so it does
				// not.
				case CHAT_MSG:
					try {
						logger(msg.obj.toString(), "0");
					} catch (Exception e) {

					}
					break;
				// Closes and clears the socket so the timer loop reconnects; if cSocket is already
				// null, the resulting exception is caught and only logged.
				case CONNECT_EXCEPTION_MSG:
					try {
						cSocket.close();
						cSocket = null;
						logger("접속이 끊어졌습니다.xx", "1");
					} catch (Exception e) {
						logger("접속이 이미 끊겨 있습니다.xx" + e.getMessage(), "1");
					}
					break;
				}
			} catch (Exception e) {
				logger("서버 Handler 오류.xx>>" + e.getMessage(), "1");

			}
		}
	};

	/**
	 * Type "0" is used only for lines received from the socket and sets socketLIVE back to true;
	 * every other caller passes "1" and only logs.
	 */
	public void logger(String MSG, String MType) {
		Log.i(TAG, MSG);
		if (MType.equals("0")) {
			socketLIVE = true;
		}
	}

	private ListView mListView = null;

	public static void dumpArray(String[] array) {
		for (int i = 0; i < array.length; ++i) {
			System.out.format("array[%d] = %s%n", i, array[i]);
		}
	}

	/**
	 * Connects before the screen becomes visible if no socket exists, then starts a service with
	 * an Intent for this class.
	 */
	@Override
	protected void onStart() {
		if (cSocket == null) {
			logger("접속중입니다...", "1");
			connect(server, port);
			logger("서버에 접속되었습니다...", "1");
		}
		startService();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void startService() {
		mService = startService(new Intent(this, MainActivity.class));

		Log.i("Service", "mService started.\n");
	}

	private void stopService() {
		if (mService == null) {
			Log.i("Service", "No requested service.\n");
		} else {
			Intent i = new Intent();
			i.setComponent(mService);
			if (stopService(i)) {
				Log.i("Service", "mService. is stopped.\n");
			} else {
				Log.i("Service", "mService is alrady stopped.\n");
			}
		}
	}

	/**
	 * Returns the text of the first child of the first sTag element, or "" when that element is
	 * empty; a missing tag makes item(0) null and throws, so callers must catch.
	 */
	private static String getNode(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();

		Node nValue = nlList.item(0);

		return nValue == null ? "" : nValue.getNodeValue();
	}

	private void setLayout() {
		mListView = (ListView) findViewById(R.id.listView1);

	}

	/**
	 * Fetches the four per-status counts for LOGIN_ID and shows them in the header.
	 */
	private class DownloadXMLRecordCount extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String s_url = Intro.TUrl + "/xml/m_orders_s2.php?d_id="
						+ Intro.LOGIN_ID;
				URL url = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();

				// Stored in a field that a failed fetch does not reset, so onPostExecute then
				// shows the previous response, or returns if none has arrived yet.
				nodelist_recordcount = doc.getElementsByTagName("result");
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			if (nodelist_recordcount == null) {
				return;
			}
			numResults_recordcount = nodelist_recordcount.getLength();
			str_recordcount_order_cnt1 = new String[numResults_recordcount];
			str_recordcount_order_cnt2 = new String[numResults_recordcount];
			str_recordcount_order_cnt3 = new String[numResults_recordcount];
			str_recordcount_order_cnt4 = new String[numResults_recordcount];

			for (int temp = 0; temp < nodelist_recordcount.getLength(); temp++) {
				Node nNode = nodelist_recordcount.item(temp);

				// ELEMENT_NODE
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					str_recordcount_order_cnt1[temp] = getNodeRecordCount(
							"order_cnt1", eElement).trim();
					str_recordcount_order_cnt2[temp] = getNodeRecordCount(
							"order_cnt2", eElement).trim();
					str_recordcount_order_cnt3[temp] = getNodeRecordCount(
							"order_cnt3", eElement).trim();
					str_recordcount_order_cnt4[temp] = getNodeRecordCount(
							"order_cnt4", eElement).trim();
				}
			}
			// Only the first "result" element is shown, and the total is the sum of its four
			// counts, e.g. 3, 1, 0 and 2 give "총 : 6건".
			if (numResults_recordcount > 0) {
				Integer ti1 = 0;
				Integer ti2 = 0;
				Integer ti3 = 0;
				Integer ti4 = 0;
				Integer ti5 = 0;
				tvcnt1.setText(str_recordcount_order_cnt1[0] + "건");
				tvcnt2.setText(str_recordcount_order_cnt2[0] + "건");
				tvcnt3.setText(str_recordcount_order_cnt3[0] + "건");
				tvcnt4.setText(str_recordcount_order_cnt4[0] + "건");
				// parseInt needs each count to be a plain decimal integer; an empty tag yields ""
				// and would throw here.
				ti1 = Integer.parseInt(str_recordcount_order_cnt1[0]);
				ti2 = Integer.parseInt(str_recordcount_order_cnt2[0]);
				ti3 = Integer.parseInt(str_recordcount_order_cnt3[0]);
				ti4 = Integer.parseInt(str_recordcount_order_cnt4[0]);
				ti5 = (ti1 + ti2 + ti3 + ti4);
				tvcnt5.setText("총 : " + ti5.toString() + "건");
			} else {
				tvcnt1.setText("0건");
				tvcnt2.setText("0건");
				tvcnt3.setText("0건");
				tvcnt4.setText("0건");
				tvcnt5.setText("0건");
			}
		}
	}

	/**
	 * Same lookup as getNode, with the same rule: an empty element gives "" and a missing tag
	 * throws.
	 */
	private static String getNodeRecordCount(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();

		Node nValue = nlList.item(0);

		return nValue == null ? "" : nValue.getNodeValue();
	}

	/**
	 * Shows a dialog that cannot be cancelled and has a single Close button that dismisses it.
	 */
	private void goAlert(String strTitle, String strMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(strTitle);
		alert.setMessage(strMsg);
		alert.setCancelable(false);
		alert.setPositiveButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alert.show();
	}

	/**
	 * Exit confirmation reached by a double back press; "아니오" just closes the dialog.
	 */
	private void WorkEndCheck() {
		new AlertDialog.Builder(this).setTitle("종료하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gcm_ok = "1";
						try {
							// The task is sent to the background and the main thread sleeps 800 ms
							// before the socket button is clicked.
							moveTaskToBack(true);
							try {
								Thread.sleep(800);
							} catch (InterruptedException e) {
								Log.e("Error", "" + e.getMessage());
							}

						} catch (Exception e) {
						}
						try {
							btnSocketDisConnect.performClick();
						} catch (Exception e) {
						}
						// The activity finishes and then its own process is killed, which also
						// ends the timer loop and chatThread.
						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).show();
	}

	/**
	 * True when the active network is connected or connecting; no active network, or any
	 * exception, gives false.
	 */
	public Boolean isOnline() {
		try {
			ConnectivityManager CManager = (ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo NInfo = CManager.getActiveNetworkInfo();
			if (NInfo != null && NInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("Error", "" + e.getMessage());
		}
		return false;
	}

	/**
	 * Caches child-view lookups in a SparseArray kept in the row's tag, so findViewById runs once
	 * per id per recycled row; the row's tag must not be used for anything else, or the cast
	 * fails.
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

	/** 커스텀 어댑터 */
	public class CustomBaseAdapter extends BaseAdapter {
		/**
		 * Adapter over the shared order list; each field set or visibility change in getView is
		 * made on every call because rows are recycled.
		 */
		private LayoutInflater inflater = null;
		private ArrayList<MainActivityInfoClass> infoList = null;
		private Context mContext = null;

		// 생성자
		public CustomBaseAdapter(Context c, ArrayList<MainActivityInfoClass> arrays) {
			mContext = c;
			inflater = LayoutInflater.from(c);
			infoList = arrays;
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public MainActivityInfoClass getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, so any view state that is not reset below carries
			// over from the last order shown in it.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.admin1_x, parent, false);
			}

			TextView item_uid = (TextView) ViewHolder.get(convertView,
					R.id.item_uid);
			TextView item_order_state_kr = (TextView) ViewHolder.get(
					convertView, R.id.item_order_state_kr);
			TextView item_order_type_kr = (TextView) ViewHolder.get(
					convertView, R.id.item_order_type_kr);
			TextView item_wtime = (TextView) ViewHolder.get(convertView, R.id.item_wtime);
			TextView item_start_custom = (TextView) ViewHolder.get(
					convertView, R.id.item_start_custom);
			TextView item_arrive_custom = (TextView) ViewHolder.get(
					convertView, R.id.item_arrive_custom);
			TextView item_rider_nm = (TextView) ViewHolder.get(convertView,
					R.id.item_rider_nm);
			TextView item_store_card = (TextView) ViewHolder.get(convertView,
					R.id.item_store_card);
			TextView item_order_section_kr = (TextView) ViewHolder.get(
					convertView, R.id.item_order_section_kr);
			TextView item_order_buy_type_kr = (TextView) ViewHolder.get(
					convertView, R.id.item_order_buy_type_kr);
			TextView item_order_length = (TextView) ViewHolder.get(convertView,
					R.id.item_order_length);
			TextView item_operating_time = (TextView) ViewHolder.get(
					convertView, R.id.item_operating_time);
			LinearLayout listView01 = (LinearLayout) ViewHolder.get(
					convertView, R.id.listView01);

			Integer BgColors = 0;

			BgColors = 0xFFFFFFFF;// White;
			// Row background by order_state: "5" and "6" yellow, "7" green, "8" aqua, "9" red, and
			// any other value white.
			if (getItem(position).str2_order_state.equalsIgnoreCase("5")) {
				BgColors = 0xFFFFFF00;// yellow;
			} else if (getItem(position).str2_order_state.equalsIgnoreCase("6")) {
				BgColors = 0xFFFFFF00;// yellow;
			} else if (getItem(position).str2_order_state.equalsIgnoreCase("7")) {
				BgColors = 0xFF00FF00;// Green;
			} else if (getItem(position).str2_order_state.equalsIgnoreCase("8")) {
				BgColors = 0xFF00FFFF;// Aqua;

			} else if (getItem(position).str2_order_state.equalsIgnoreCase("9")) {
				BgColors = 0xFFFF0000;// Red;

			}
			// The state colour is applied before the shopping check below, which can replace it
			// for state "1" rows; the store-card badge that follows is made INVISIBLE rather than
			// GONE, so it keeps its space.
			item_order_state_kr.setText(getItem(position).str2_order_state_kr);
			listView01.setBackgroundColor(BgColors);

			/** 매장카드 */
			if (getItem(position).str2_store_card.equalsIgnoreCase("1")) {
				item_store_card.setVisibility(View.VISIBLE);
				item_store_card.setBackgroundColor(0xFF00FF00);// Green;
			} else {
				item_store_card.setVisibility(View.INVISIBLE);
			}

			// The group label is hidden with GONE for rows whose group_order is not "1", and is
			// given a blue background otherwise.
			if (!getItem(position).str2_group_order.equalsIgnoreCase("1")) {
				item_order_section_kr.setVisibility(View.GONE);
			} else {
				item_order_section_kr.setBackgroundColor(0xFF0000FF);
			}

			// Hidden by default on each call, so a recycled row never keeps the shopping label
			// from an earlier order.
			item_order_type_kr.setVisibility(View.GONE);

			// The shopping label appears only when the row has an ordernum and no store_id; such a
			// row in state "1" also gets a light-blue background.
			if (getItem(position).str2_ordernum.length() > 0) {
				if (getItem(position).str2_store_id.length() != 0) {
					item_order_type_kr.setVisibility(View.GONE);
				} else {
					item_order_type_kr.setVisibility(View.VISIBLE);
					item_order_type_kr.setBackgroundColor(0xFFFF0000);
					item_order_type_kr.setTextColor(Color.WHITE);
					item_order_type_kr.setText("쇼핑");
					if (getItem(position).str2_order_state
							.equalsIgnoreCase("1")) {
						listView01.setBackgroundColor(0xFFC4FDFF);
					}
				}
			}

			/** 리스트 */
			item_uid.setText(getItem(position).str2_uid);

			item_order_section_kr.setText(getItem(position).str2_group_order_kr);

			// The time column shows ingtime; wtime reaches only OrderDetail through the click
			// extras.
			item_wtime.setText(getItem(position).str2_ingtime);

			item_order_length.setText(getItem(position).str2_order_length
					+ "Km");

			item_start_custom.setText(getItem(position).str2_start_custom);

			item_arrive_custom
					.setText(getItem(position).str2_arrive_custom_addr);

			item_rider_nm.setText(getItem(position).str2_rider_nm);

			item_order_buy_type_kr
					.setText(getItem(position).str2_order_buy_type_kr);

			item_operating_time.setText(getItem(position).str2_operating_time);

			// Every row drawn restarts the timer loop's one-minute reload countdown.
			TimerCnt = 0;

			return convertView;
		}

		/**
		 * Replacing the list breaks the sharing with mCareList, so after this call later refills
		 * of mCareList would no longer show.
		 */
		public void setArrayList(ArrayList<MainActivityInfoClass> arrays) {
			infoList = arrays;
		}

		public ArrayList<MainActivityInfoClass> getArrayList() {
			return infoList;
		}

		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}

		private void free() {
			inflater = null;
			infoList = null;
			mContext = null;
		}
	}

	/**
	 * Downloads the order list for the checked filters, then rebuilds mCareList and updates the
	 * balance on the main thread.
	 */
	private class DownloadXML extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("DEVTAG", "대리점 정보 조회");
			// Restarts the reload countdown so the timer does not start a second download right
			// away.
			TimerCnt = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String str_state1 = "";
				String str_state2 = "";
				String str_state3 = "";
				String str_state4 = "";
				// Each checked box adds a fixed state code and each unchecked one sends an empty
				// value, e.g. boxes 1 and 3 give
				// "&str_state1=4&str_state2=&str_state3=8&str_state4=".
				if (cb1.isChecked()) {
					str_state1 = "4";
				}
				if (cb2.isChecked()) {
					str_state2 = "6";
				}
				if (cb3.isChecked()) {
					str_state3 = "8";
				}
				if (cb4.isChecked()) {
					str_state4 = "9";
				}
				String s_url = Intro.TUrl + "/xml/orders_3_call_xml.php?d_id="
						+ Intro.LOGIN_ID + "&str_state1=" + str_state1
						+ "&str_state2=" + str_state2 + "&str_state3="
						+ str_state3 + "&str_state4=" + str_state4;
				URL url = new URL(s_url);

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();

				// "result" elements are order rows and "result2" holds the balance and operating
				// hours; both fields keep their old value when the fetch fails.
				nodelist = doc.getElementsByTagName("result");
				nodelist2 = doc.getElementsByTagName("result2");
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The list is cleared before rebuilding; on a failed fetch it is rebuilt from the
			// previous nodelist.
			if (mCareList != null) {
				mCareList.clear();
			}
			try {
				for (int temp = 0; temp < nodelist.getLength(); temp++) {
					Node nNode = nodelist.item(temp);

					// ELEMENT_NODE
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						// The sixteen values are passed by position, so their order must match
						// MainActivityInfoClass's constructor; a row missing any tag throws and
						// skips the rest of this method, including notifyDataSetChanged.
						mCareList
								.add(new MainActivityInfoClass(getNode("uid",
										eElement).trim(), getNode(
										"order_state", eElement).trim(),
										getNode("order_state_kr", eElement)
												.trim(), getNode("wtime",
												eElement).trim(), getNode(
												"start_custom", eElement)
												.trim(), getNode(
												"arrive_custom_addr", eElement)
												.trim(), getNode("rider_nm",
												eElement).trim(), getNode(
												"order_buy_type_kr", eElement)
												.trim(), getNode("group_order",
												eElement).trim(), getNode(
												"group_order_kr", eElement)
												.trim(), getNode("store_card",
												eElement).trim(), getNode(
												"order_length", eElement)
												.trim(), getNode(
												"operating_time", eElement)
												.trim(), getNode("ingtime",
												eElement).trim(),
										getNode("ordernum", eElement).trim(),
										getNode("store_id", eElement).trim()
										));
					}
				}
				// Beeps whenever the row count changes in either direction, e.g. 4 rows then 5; a
				// reload that swaps rows but keeps the count stays silent.
				if (nodelist.getLength() != m_nBeforeNodelistLength) {
					playSound("1");
				}
				m_nBeforeNodelistLength = nodelist.getLength();

				adapter.notifyDataSetChanged();
				// If there are several "result2" elements, the last one's values win.
				for (int temp = 0; temp < nodelist2.getLength(); temp++) {
					Node nNode = nodelist2.item(temp);

					// ELEMENT_NODE
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						str_price = getNode("d_money", eElement).trim();
						str_operating_hour = getNode("operating_hour", eElement)
								.trim();
						str_operating_ehour = getNode("operating_ehour",
								eElement).trim();
					}
				}
				// An empty d_money leaves int_price at its previous value.
				if (str_price.equalsIgnoreCase("")) {

				} else {
					int_price = Integer.parseInt(str_price);
				}
				// int_price
				NumberFormat nf = NumberFormat.getInstance();
				// The balance is formatted with the default locale's grouping, e.g. 1234567 shows
				// as "잔액 : 1,234,567원" in a locale that groups with commas.
				nf.setMaximumIntegerDigits(15);

				String str_point = nf.format(int_price);
				str_point = "잔액 : " + str_point + "원";

				topprice.setText(str_point);
				topprice.setTextColor(Color.parseColor("#000000"));

				// A balance below 50000 is shown in red.
				if (int_price < 50000) {
					topprice.setTextColor(Color.parseColor("#ff0000"));
				}
				/*********
				 * 영업 가능 시간 체크
				 *******************************************/
				String timeToString = "";
				// The two-digit hour is formatted and then parsed back to an integer.
				Calendar cal = Calendar.getInstance();
				timeToString = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));

				Integer timeInteger = Integer.valueOf(0);
				Integer int_operating_hour = Integer.valueOf(0);
				Integer int_operating_ehour = Integer.valueOf(0);

				timeInteger = Integer.parseInt(timeToString);
				int_operating_hour = Integer.parseInt(str_operating_hour);
				int_operating_ehour = Integer.parseInt(str_operating_ehour);

				// Times wrap past midnight by adding 24: with hours 18 to 3 at 1 o'clock, now
				// becomes 25 and the end 27, so 18 ≤ 25 ≤ 27 counts as open, while 10 o'clock
				// becomes 34 and counts as closed.
				if (timeInteger < int_operating_hour) {
					timeInteger = timeInteger + 24;
				}

				if (int_operating_ehour < int_operating_hour) {
					int_operating_ehour = int_operating_ehour + 24;
				}
				// The result is only logged; an empty or non-numeric hour throws into the empty
				// catch after the list and balance are already updated.
				if (int_operating_hour <= timeInteger
						&& int_operating_ehour >= timeInteger) {
					Log.i("영업가능시간체크", "==>영업 가능");
				} else {
					Log.i("영업가능시간체크", "==>영업 불가능");
				}
				/*********
				 * 영업 가능 시간 체크 끝
				 *******************************************/

			} catch (Exception e) {

			}

		}
	}

	/**
	 * Polls a per-login key file; a change of key beeps and fetches the notices with JSONParse.
	 */
	private class JSONParseNotice extends
			AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			String s_url = noticeChkUrl + "noticechk2_" + Intro.LOGIN_ID
					+ ".txt";
			JSONObject json = jParser.getJSONFromUrl(s_url);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			String cnt = "";
			Integer lenSum = 0;

			if (json != null) {
				try {
					// Each entry's "K1" is compared in turn against the stored key.
					db_record3 = json.getJSONArray("C1");

					lenSum = db_record3.length();

					for (int i = 0; i < db_record3.length(); i++) {
						cnt = (db_record3.getJSONObject(i)).getString("K1");

						// An unchanged key does nothing.
						if (KEY_NOTICE_CHKECK.equalsIgnoreCase(cnt)) {
							cnt = "";
						} else {

							// On the first key seen after start, while the stored key is still
							// "1", the key is only stored, so an old notice is not shown again;
							// e.g. "17" is stored silently, and a later "18" beeps and loads the
							// notices.
							if (KEY_NOTICE_CHKECK.equalsIgnoreCase("1")) {

							} else {
								playSound("1");
								try {
									new JSONParse().execute();
								} catch (Exception e) {

								}
							}
							KEY_NOTICE_CHKECK = cnt;
						}
					}
				} catch (JSONException e) {
					Log.e("Error", "" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Fetches the notices for this login and shows each one in its own alert dialog.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONParser jParser = new JSONParser();

			// Getting JSON from URL
			String s_url = Intro.TUrl + "/json/nitice_json.php?ntype=4&comid="
					+ Intro.LOGIN_ID;
			JSONObject json = jParser.getJSONFromUrl(s_url);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			String app_content = "";

			Integer lenSum = 0;

			if (json != null) {
				try {
					db_record3 = json.getJSONArray("app_notice");
					lenSum = db_record3.length();
					for (int i = 0; i < db_record3.length(); i++) {
						JSONObject c = db_record3.getJSONObject(i);

						app_content = "";
						try {
							// Each content value is URL-decoded as EUC-KR; if that charset is not
							// supported, the content stays "" and is skipped.
							app_content = URLDecoder.decode(
									c.getString("app_content").trim(), "EUC-KR");
						} catch (UnsupportedEncodingException e) {
							Log.e("Error", "" + e.getMessage());
						}
						// Notices of four characters or fewer after decoding are not shown.
						if (app_content.length() > 4) {
							goAlert("공지사항", app_content);
						}
					}
				} catch (JSONException e) {
					Log.e("Error", "" + e.getMessage());
				}

			}
		}
	}

	/**
	 * Reads lines from streamIn until flag is set and forwards each one, including a final null,
	 * to cHandler on the main thread.
	 */
	class chatThread extends Thread {
		/**
		 * Set by disconnect from the main thread and by this thread when it stops itself.
		 */
		private boolean flag = false;

		public void run() {
			try {
				while (!flag) {
					Message msg = new Message();
					msg.what = CHAT_MSG;

					// Blocks until a line arrives, the peer closes the stream, or the socket is
					// closed.
					String msgs = streamIn.readLine();
					msg.obj = msgs;
					cHandler.sendMessage(msg);

					// Null means the peer closed the stream, so the loop ends and appSocketDel
					// runs on this thread to reconnect, which starts a new chatThread.
					if (msgs == null) {
						flag = true;
						logger("appSocketDel=====> 2", "1");
						appSocketDel();
					}
				}
			} catch (Exception e) {
				Log.e("Thread 에러:", e.toString());
				// Only this exact read-timeout message triggers a reconnect; any other exception,
				// such as the one readLine throws after disconnect closes the socket, just ends
				// the thread.
				if (e.toString()
						.equalsIgnoreCase(
								"java.net.SocketException: recvfrom failed: ETIMEDOUT (Connection timed out)")) {
					flag = true;
					logger("appSocketDel=====> 3", "1");
					appSocketDel();
				}
			}
		}
	}

	/**
	 * fv is fixed at 3.0, so both policies are always installed; the VM policy's penaltyDeath
	 * kills the process when a leaked SQLite object is found.
	 */
	@SuppressLint("NewApi")
	private void openStrictModeByVersion() {
		float fv = 3.0f;

		if (fv > 2.3) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
	}

	/**
	 * One-shot timer whose onFinish clears the back-press flag; onTick does nothing.
	 */
	class CntTimer extends CountDownTimer {

		public CntTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			isTwoClickBack = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * A pool of up to five streams on the music stream, with the doorbell sound loaded as
	 * sound_beep.
	 */
	private void initSound() {
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound_beep = sound_pool.load(getApplicationContext(), R.raw.doorbell, 1);
	}

	/**
	 * Static so other screens can call it without an instance; "1" plays the beep once at full
	 * volume and normal rate.
	 */
	public static void playSound(String pt) {
		if (pt.equalsIgnoreCase("1")) {
			sound_pool.play(sound_beep, 1, 1, 0, 0, 1);
		} else if (pt.equalsIgnoreCase("2")) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isTwoClickBack == true) {
					WorkEndCheck();
					return true;
				} else {
					Toast.makeText(this,
							"'뒤로'버튼을 한번더 클릭 하시면 종료됩니다.", Toast.LENGTH_SHORT)
							.show();
					// 1초 안에 한번 더 누르면 종료 확인창 표시
					isTwoClickBack = true;
					// Arms a one-second window; after it, CntTimer clears the flag and the next
					// back press starts over with the toast.
					CntTimer oneTime = new CntTimer(1000, 1);
					oneTime.start();
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag stops any further repost and removeCallbacks drops the tick already
		// queued; the sound pool is then released.
		sHandlerChk = false;
		sHandler.removeCallbacks(sRunnable);
		sound_pool.release();
		super.onDestroy();
	}
}
