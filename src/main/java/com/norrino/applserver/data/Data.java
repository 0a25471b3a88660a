/*
 * Process-wide mutable state and shared codes held in public static fields, with no instances or
 * methods; every reader and writer sees the same values.
 */
package com.norrino.applserver.data;

import android.media.SoundPool;

import java.util.Vector;

public class Data {
	
	public static final String encoding = "UTF-8";
	public static int listMax = 10;
	
	public static int soundNum = 0;
	public static int soundID = 0;
	public static int streamID = 0;
	public static SoundPool mPool;
	public static float mVolume = 1;
	public static float mSpeed =1;
	
	public static int fontsize = 0;
	
	public static boolean isProgram = false;

	/**
	 * Result codes; FAILURE is 99, apart from the 0 to 2 range of the others.
	 */
	public static final int SUCCESS =  0;
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int FAILURE = 99;
	
	public static int baechaEffect = 0;
	public static int orderEffect = 0;
	public static int sendTime;
	
	public static String MESSAGE;
	
	public static boolean isLoding = false;
	
	/**
	 * Raw Vector, so elements come back as Object and need casts.
	 */
	public static Vector VtempList = new Vector();
	
	public static int nTempListCnt = 0;
	
	public static boolean isPopUp = false;
	public static boolean isPopUp2 = false;
	
	public static String PHONE = "";
	
	public static String PASSWORD;
	
	// Loading 화면 여부 저장
	public static int LOADING_SCREEN = 0;
	
	/** Screen Contants */
	public static final int MAIN_SCREEN = 0;
	public static final int ORDER_SCREEN = 1;
	
}
