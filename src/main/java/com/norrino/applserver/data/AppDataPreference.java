/*
 * Wraps five private SharedPreferences files, one per Constants.PREF_* name, behind one
 * process-wide instance from getInstance. Writers take the file name as a string, pick the
 * matching file by comparing it with the constants, then edit and commit synchronously; an unknown
 * name changes nothing and yields false. Readers return a whole file through getAll, one known
 * key, or the SharedPreferences object itself. The editor field is shared by every write method
 * and reset at the start of each.
 */
package com.norrino.applserver.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AppDataPreference {
	
	/**
	 * Created lazily by getInstance; the Context from its first call is the only one used to open
	 * the files.
	 */
	private static AppDataPreference mAppDataPreference = null;
	private SharedPreferences mPreferenceTwitter = null;
	private SharedPreferences mPreferenceRadiusValue = null;
	private SharedPreferences mPreferenceSearch = null;
	private SharedPreferences mPreferenceList = null;
	private SharedPreferences mPreferenceGps = null;
	
	
	/**
	 * Scratch editor reused by add, remove and removeAll; nulling it first is what makes an
	 * unmatched name leave it null and return false.
	 */
	private SharedPreferences.Editor editor = null;

	/**
	 * Every file is opened MODE_PRIVATE, under the Constants.PREF_* name that add, remove and
	 * removeAll compare against.
	 */
	public AppDataPreference(final Context context) {
		super();
		
		mPreferenceTwitter = context.getSharedPreferences(Constants.PREF_TWITTER_ACCOUNT, Context.MODE_PRIVATE);
		mPreferenceRadiusValue = context.getSharedPreferences(Constants.PREF_RADIUS_VALUE, Context.MODE_PRIVATE);
		mPreferenceSearch = context.getSharedPreferences(Constants.PREF_SEARCH_MEMORY, Context.MODE_PRIVATE);
		mPreferenceList = context.getSharedPreferences(Constants.PREF_LIST_LINE, Context.MODE_PRIVATE);
		mPreferenceGps = context.getSharedPreferences(Constants.PREF_GPS_CHECK_KEY, Context.MODE_PRIVATE);
		
	}
	
	/**
	 * Checks the instance twice, once without and once inside the class lock, so concurrent first
	 * calls build it only once.
	 */
	public static AppDataPreference getInstance(final Context context) {
		if(mAppDataPreference == null) {
			synchronized (AppDataPreference.class) {
				if(mAppDataPreference == null) {
					mAppDataPreference = new AppDataPreference(context);
				}
			}
		}
		
		return mAppDataPreference;
	}
	
	/**
	 * Stores a string under key in the named file. A null pref throws NullPointerException here,
	 * whereas remove and removeAll return false. True means a file matched; the boolean from
	 * commit is not checked.
	 */
	public boolean add(String pref, String key, String text) {
		boolean bResult = false;
		editor = null;
		
		if(pref.equals(Constants.PREF_TWITTER_ACCOUNT)) {
			editor = mPreferenceTwitter.edit();
		} else if(pref.equals(Constants.PREF_RADIUS_VALUE)) {
			editor = mPreferenceRadiusValue.edit();
		}else if(pref.equals(Constants.PREF_SEARCH_MEMORY)){
			editor = mPreferenceSearch.edit();
		}else if(pref.equals(Constants.PREF_LIST_LINE)){
			editor = mPreferenceList.edit();
		}else if(pref.equals(Constants.PREF_GPS_CHECK_KEY)){
			editor = mPreferenceGps.edit();
		}
		
		if(editor != null) {
			editor.putString(key, text);
			editor.commit();
			
			bResult = true;
		}
		
		return bResult;
	}

	/**
	 * Only the GPS file accepts booleans; any other name, including the four string files, returns
	 * false without writing.
	 */
	public boolean add(String pref, String key, boolean toggled) {
		boolean bResult = false;
		editor = null;
		
		if(pref.equals(Constants.PREF_GPS_CHECK_KEY)){
			editor = mPreferenceGps.edit();
		}
		
		if(editor != null) {
			editor.putBoolean(key, toggled);
			
			editor.commit();
			bResult = true;
		}
		
		return bResult;
	}

	
	public boolean remove(String pref, String key) {
		boolean bResult = false;
		editor = null;
		
		// Comparing from the constant side lets a null pref fall through to false instead of
		// throwing.
		if(Constants.PREF_TWITTER_ACCOUNT.equals(pref)) {
			editor = mPreferenceTwitter.edit();
		} else if(Constants.PREF_RADIUS_VALUE.equals(pref)) {
			editor = mPreferenceRadiusValue.edit();
		}else if(Constants.PREF_SEARCH_MEMORY.equals(pref)){
			editor = mPreferenceSearch.edit();
		}else if(Constants.PREF_LIST_LINE.equals(pref)){
			editor = mPreferenceList.edit();
		}else if(Constants.PREF_GPS_CHECK_KEY.equals(pref)){
			editor = mPreferenceGps.edit();
		}
		
		if(editor != null) {
			editor.remove(key);
			editor.commit();
			
			bResult = true;
		}
		
		return bResult;
	}
	
	public boolean removeAll(String pref) {
		boolean bResult = false;
		editor = null;
		
		if(Constants.PREF_TWITTER_ACCOUNT.equals(pref)) {
			editor = mPreferenceTwitter.edit();
		} else if(Constants.PREF_RADIUS_VALUE.equals(pref)) {
			editor = mPreferenceRadiusValue.edit();
		}else if(Constants.PREF_SEARCH_MEMORY.equals(pref)){
			editor = mPreferenceSearch.edit();
		}else if(Constants.PREF_LIST_LINE.equals(pref)){
			editor = mPreferenceList.edit();
		}else if(Constants.PREF_GPS_CHECK_KEY.equals(pref)){
			editor = mPreferenceGps.edit();
		}
		
		if(editor != null) {
			// Empties every key in the chosen file; the file stays open and usable afterwards.
			editor.clear();
			editor.commit();
			
			bResult = true;
		}
		
		return bResult;
	}
	
	
	/**
	 * Reports whether the named file holds at least one key. Only the Twitter, radius and search
	 * files are checked; the list and GPS names, like unknown ones, give false even when those
	 * files hold data.
	 */
	public boolean isExistPref(String pref) {
		
		boolean bResult = false;
		
		if(pref.equals(Constants.PREF_TWITTER_ACCOUNT)) {

			bResult = !mPreferenceTwitter.getAll().isEmpty();

		} else if (pref.equals(Constants.PREF_RADIUS_VALUE)) {

			bResult = !mPreferenceRadiusValue.getAll().isEmpty();

		} else if (pref.equals(Constants.PREF_SEARCH_MEMORY)) {

			bResult = !mPreferenceSearch.getAll().isEmpty();

		}
		
		return bResult;
		
	}
	
	
	public Map<String, ?> getRadiusPref() {
		return mPreferenceRadiusValue.getAll();
	}
	
	public String getRadiusPrefString() {
		// Null when no radius has been saved under PREF_ACCOUNT_RADIUS_KEY.
		return mPreferenceRadiusValue.getString(Constants.PREF_ACCOUNT_RADIUS_KEY, null);
	}
	
	public Map<String, ?> getTwitterPref() {
		return mPreferenceTwitter.getAll();
	}
	
	public Map<String, ?> getSearch() {
		return mPreferenceSearch.getAll();
	}
	
	// 리스트에 보여질 라인 수
	public Map<String, ?> getLineCount() {
		return mPreferenceList.getAll();
	}
	
	/**
	 * Returns true in every case; mPreferenceGps is not read.
	 */
	public boolean getGps_Check()
	{
		return true;
	}
	
	public SharedPreferences getmPreferenceList() {
		return mPreferenceList;
	}

	public SharedPreferences getmPreferenceTwitter() {
		return mPreferenceTwitter;
	}

	public SharedPreferences getmPreferenceRadiusValue() {
		return mPreferenceRadiusValue;
	}
	
	

	public SharedPreferences getmPreferenceSearch() {
		return mPreferenceSearch;
	}

	public SharedPreferences getmPreferenceGps() {
		return mPreferenceGps;
	}
	
	//////////////////// Twitter account
	public String getTwitterID() {
		// Reads key "id" from the Twitter file, null if absent; getTwitterPW does the same with
		// key "pw".
		return getmPreferenceTwitter().getString("id", null);
	}
	
	public String getTwitterPW() {
		return getmPreferenceTwitter().getString("pw", null );
	}
	
	
}
//end class AppDataPreference
