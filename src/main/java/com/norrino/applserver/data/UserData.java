/*
 * Keeps session-wide user, order and area state in one lazily created object whose instance fields
 * are all public and read or written directly. getInstance builds it on the first call without
 * locking and returns the same object afterwards. Order lists, counters and map coordinates sit
 * side by side with no methods tying them together, so any consistency between related fields
 * rests on callers.
 */
package com.norrino.applserver.data;

import com.norrino.applserver.data.templates.Order;
import com.norrino.applserver.data.templates.OrderDetail;
import com.norrino.applserver.data.templates.OrderF;

import java.util.ArrayList;
import java.util.Vector;

public class UserData
{
	private static UserData data = null;
	
	/**
	 * Private so getInstance is the only way to obtain the object.
	 */
	private UserData(){ }
	
	public static UserData getInstance()
	{
		if(data == null)
			data = new UserData();
		return data;
	}
	
	public boolean GBYN;
	public int s_REFLASH_TIME;
	public String m_KangJeBeacha;
	public String m_Url;
	public int c_GuCnt;
	public int Order_Last_Cnt = 0 ;
	
	/** 오더 */
	public OrderDetail orderDetail = new OrderDetail();
	public OrderF orderF = new OrderF();	
	
	public String m_UnionPayYn;
	public int SEMI_VERSION = 0;
	public String c_DongAreaView = "";
	public String password;
	public String m_ATTEND_FLAG = "";
	
	public String c_ORDER_TOUCH = "1";


	public String m_MONEY="0";
	public String phone;
	public String AUTH_SEQ;
	public String WKSABUN;
	public String m_NewOrderUID;
	public String m_BeachaUID;
	public String m_BeforeNewOrderUID;
	public String m_BeforeBeachaUID;
	public int m_ORDER_TYPE;
	
	public String m_Ver;
	public String m_VerTmp;
	
	public String MAP_X; //고객X좌표
	public String MAP_Y; //고객Y좌표
	public String MAP_SI; //고객시좌표
	public String MAP_GU; //고객구좌표
	public String MAP_DONG; //고객동좌표
	public String MAP_BUNJI; //고객번지좌표
	
	public String MAP_DEST_X; //도착X좌표
	public String MAP_DEST_Y; //도착Y좌표
	public String MAP_DEST_SI; //도착시좌표
	public String MAP_DEST_GU; //도착구좌표
	public String MAP_DEST_DONG; //도착동좌표
	public String MAP_DEST_BUNJI; //도착번지좌표
	
	/**
	 * Counts are kept as decimal strings starting at "0", so arithmetic needs parsing first.
	 */
	public String m_NewOrderCount="0";		//신규오더 카운트
	public String m_BeachaCount="0";			//배차오더 카운트
	public String m_BeachaCancelCount="0";		//배차취소 카운트
	public String m_ETCOrderCount="0";		//기타 카운트	
	
	/**
	 * Second set of counts, one per current counter, also starting at "0"; m_ETCOrderCount has no
	 * counterpart here.
	 */
	public String m_BeforeNewOrderCount="0";			//신규오더 카운트
	public String m_BeforeBeachaCount="0";				//배차오더 카운트
	public String m_BeforeBeachaCancelCount="0";		//배차취소 카운트
	public String m_NOTICE_NUM; // 답변서 미확인 건수
	public String m_NOTICE_VIEW; //답변서 확인
			
	/**
	 * Fixed at four slots, each null until assigned.
	 */
	public String m_SIDO_DATA[] = new String[4];	 //시도코드 별 배차 가능 콜 개수
	
	public int c_OFFICE_ORDER;
	public String c_GuAreaView;			// 구선택 구코드
	public String c_GuArea[] = new String[4];   // 구선택시 구코드
	/**
	 * Left null until assigned, unlike m_REFUSAL_LIST which starts as an empty Vector.
	 */
	public Vector<String> c_GuSend;    //전송용 구코드
	public boolean c_GPS=false;
	
	public int c_ORDER_TYPE=0;
	public int c_ORDER_MAXCNT=0; // 콜제한 건수
	public int c_ORDER_CNT=0; //현재 콜 건수	
	
	public boolean m_PICKUP_YN;
	
	public boolean c_ORDER_AUTO=false;
	public int m_GU_COUNT; //동별 구 체크 수
	public int m_GU_OR_DONG;
	public String c_PickupArea[] = new String[4];
	
	/**
	 * Final only fixes the array reference; the seven elements can still be overwritten.
	 */
	public final String Dong_dis[] = {"0","1","2","3","5","7","10"};	//동선택시 거리보관
	public String c_DongAreaNum; //동 선택시 동코드
	public int c_Dong_Dis=0; //동선택 시 사용
	
	public int nAuto_Dis; //자동체크시 받아온 구별 범위
	public String strAddr;
	
	
	

//수행거리
	public double CHECK_X;
	public double CHECK_Y;
	public float DISTANCE=0;;
	
	// 로그인 수행 체크
	public boolean login_flag = false;
	
	public boolean isSoundPlay = false;
	public boolean isRunning;
	
	public boolean m_ORDER_REFUSAL = false;
		
	public int m_ORDER_AUTO_TYPE;
	
	public boolean m_ORDER_AUTO =false;
	
	public boolean m_GPS=false;
	
	public int m_CANCEL_TIME = 0;//자동배차 관련
	
	public Vector<String> m_REFUSAL_LIST = new Vector<String>();
	
	public boolean[] OrderView = new boolean[3];
	
	/**
	 * Five slots, the same length as Auto_dis below.
	 */
	public String[] sAuto_Area = new String[5];
	/**
	 * Holds 3, 5, 10, 15 and 20 as ints, whereas Dong_dis stores its distances as strings.
	 */
	public final int Auto_dis[] = {3,5, 10, 15, 20};	//자동체크시 거리 보관
	public int nAutoType;		//자동체크시 타입 수행
		
	public String[] sAuto_Dong = new String[3];
	
	/**
	 * Admin counters are ints, unlike the string counters above, and each has an m_Before twin
	 * also starting at 0.
	 */
	public int m_AdminNewOrderCount = 0;
	public int m_AdminBeachaCount = 0;
	public int m_AdminEndCount = 0;
	public int m_AdminCancelCount = 0;
	public int m_AdminFastStateCount = 0;
	public int m_AdminDelayStateCount = 0;
	public int m_AdminETCOrderCount = 0;

	public int m_BeforeAdminNewOrderCount = 0;
	public int m_BeforeAdminBeachaCount = 0;
	public int m_BeforeAdminEndCount = 0;
	public int m_BeforeAdminCancelCount = 0;
	public int m_BeforeAdminFastStateCount = 0;
	public int m_BeforeAdminDelayStateCount = 0;
	public int m_BeforeAdminETCOrderCount = 0;   
    
	public String m_SIDO_ORDER_MAX = "0";
	
	/**
	 * All four lists are created empty with the object, so they are never null unless reassigned.
	 */
	public ArrayList<Order> VorderList = new ArrayList<Order>(); 
	public ArrayList<Order> VorderTmp = new ArrayList<Order>();
	public ArrayList<Order> VorderTmp2 = new ArrayList<Order>();
	public ArrayList<OrderDetail> VorderTmp3 = new ArrayList<OrderDetail>();
	
	public double MAP_BR_X;
	public double MAP_BR_Y;
	
	public String m_BeforeKangJeBeacha;
	
	public String baechaMemo;
	
	public String m_Bank;
}
