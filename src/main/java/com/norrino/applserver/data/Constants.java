/*
 * Holds app-wide constants plus a few non-final public static fields, such as screen size, density
 * and the current radius, that any code can reassign.
 */
package com.norrino.applserver.data;

public class Constants {
	
	public static final double DEFAULT_LATITUDE = 37.4974d;
	public static final double DEFAULT_LONGITUDE = 127.0279d;
	
	public static final int TOTAL = 99;
	
	/**
	 * Start at zero and stay zero until some code assigns them; reading them earlier yields 0.
	 */
	public static int SCREEN_DENSITY_DPI = 0;
	public static float SCREEN_DENSITY = 0f;
	
	public static final int AR_RADIUS = 500;
	/**
	 * Derived as 500 / 2, so 250.
	 */
	public static final int AR_UPDATE_RADIUS = AR_RADIUS / 2;
	
	public static final int MAP_ZOOM_LEVEL_OFFSET_MAP = 8;
	public static final int MAP_ZOOM_LEVEL_OFFSET_SATELLITE = 3;
	
	public static final int SERVICE_SLEEP_INTERVAL = 600;
	
	public static int CURRENT_AROUND_RADIUS = 3;
	
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static String MAC_ADDRESS = null;
	
	/**
	 * These values double as the preference file names opened in AppDataPreference.
	 */
	public static final String PREF_TWITTER_ACCOUNT = "TwitterAccount";
	public static final String PREF_RADIUS_VALUE = "AppRadiusValue";
	public static final String PREF_SEARCH_MEMORY = "SearchMemory";
	public static final String PREF_LIST_LINE = "ListLineValue";
	public static final String PREF_GPS_CHECK_KEY = "AppGpsCheck"; 
	
	/**
	 * Key names used inside the radius and list preference files, not file names themselves.
	 */
	public static final String PREF_ACCOUNT_RADIUS_KEY = "radiusValue";
	public static final String PREF_LIST_LINE_KEY = "lineValue";
	
	public static String DEFAULT_LIST_LINE_VALUE = "10";
	
	/** KTO 전화번호 */
	public static final String KTO_CALL_NUMBER = "021330";

	/** Map에 좌표값 보낼 때의 extra 이름 */
	public static final String INTENT_EXTRA_POINT_XY = "point";
	
	public static final String INTENT_EXTRA_NAVI_TITLE = "title";
	public static final String INTENT_EXTRA_GALLERY_YEAR = "year";
	
	/**
	 * Strings that halve at each step: 400, 200, 100, 50.
	 */
	public static final String Level_16 = "400";
	public static final String Level_17 = "200";
	public static final String Level_18 = "100";
	public static final String Level_19 = "50";
	
}//end class Constants
