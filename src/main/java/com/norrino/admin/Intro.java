/*
 * Splash screen that waits two seconds and then routes to the login screen or the main screen. It
 * also holds static settings and login state that other screens read, such as the server base URL
 * and login ID.
 */
package com.norrino.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class Intro extends Activity {

	public static String Login_Check="";// 아이디 패스워드 체크
	public static String Login_RegId="";
	
	public static String LOGIN_ID="";// XML 로그인 아이디
	public static String LOGIN_NAME="";// XML 로그인 닉네임

	public static String MyPhoneNumber="";// 내 번호
	/**
	 * Base URL that CompanyInfo prefixes to its xml request paths.
	 */
	public static String TUrl = "http://mng.service.example:9090";

	public static String KEY_GROUPS="";
	// Set this to your server's IP Address or hostname
    public static String SOCKET_HOST = "203.0.113.10";
    public static int SOCKET_PORT = 10101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		handler=new Handler();
		// The 2000 ms delay is the splash duration; irun then picks the next screen.
		handler.postDelayed(irun, 2000);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing irun stops the delayed launch after the user backs out.
		handler.removeCallbacks(irun);
	}
	Handler handler;
	Runnable irun=new Runnable(){
		public void run(){
			
			// An empty Login_Check sends the user to Login; any other value goes straight to
			// MainActivity.
			if(Login_Check.equalsIgnoreCase("")){
				// 로그인창으로
				Intent i = new Intent(Intro.this,Login.class);
				startActivity(i);
			}else{
				// 메인액티비티로
				Intent i = new Intent(Intro.this,MainActivity.class);
				startActivity(i);
			}
			overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	};

}
