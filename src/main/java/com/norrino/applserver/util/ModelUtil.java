/*
 * Static Android device helpers for screen size, dialing, vibration, SIM, subscriber, device and
 * line numbers, a package's version code, a language flag, toasts, alert dialogs and logging, each
 * reading a system service or resource through the Context passed in. The telephony getters do not
 * return null; they substitute marker text or an empty string when the service or value is
 * missing. Sound_Init and Sound_Play share the sound pool, sound ID, stream ID, volume and speed
 * held in static fields of Data, so Sound_Init must load the sound before Sound_Play can play it.
 * One Toast is kept in a static field and reused across calls.
 */
package com.norrino.applserver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.norrino.admin.R;
import com.norrino.applserver.data.Data;

import java.util.Locale;

public class ModelUtil {
    public static final String Model = "A1";

    public static final int VERSION_TEST =  44;


    /**
     * Created on the first toMessage call with that call's Context and reused afterwards, so later
     * messages replace the text of the same toast instead of stacking new ones.
     */
    static Toast tempToast;


    /**
     * 디바이스의 가로 사이즈를 리턴한다.
     */
    public static int getLCDWidth(Context context) {
        // Size comes from the default display of the window service, in pixels, through the
        // Display width and height getters.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 디바이스의 세로 사이즈를 리턴한다.
     */
    public static int getLCDHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * '-' 를 제거한 번호로 전화를 건다.
     */
    public static void Calling(String callNumber, Context context) {

        // Copies the text between dashes piece by piece, so "010-1234-5678" becomes "01012345678";
        // a number with no dash is copied whole by the final substring.
        String sTmp = "";
        int pos = 0;
        for(int i=0 ; i<callNumber.length() ; i++){
            if(callNumber.charAt(i) == '-'){
                sTmp += callNumber.substring(pos, i);
                pos=i+1;
            }
        }
        sTmp += callNumber.substring(pos, callNumber.length());

        // ACTION_CALL dials directly rather than opening the dialer, which Android allows only
        // when the app holds the call permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sTmp));
        context.startActivity(intent);
    }


    public static void Vibration(Context context)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 300 milliseconds.
        vibrator.vibrate(300);
    }


    /**
     * 단말기 SIM 의 일렬번호를 가져온다.
     */
    public static String getSimNumber(Context context) {
        String SimNumber;

      /// TELEPHONY
        TelephonyManager SystemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Returns marker text instead of null, so callers can always print the result; the text
        // tells whether the service or the serial was missing.
        if (SystemService == null) {
            SimNumber = "Service null";
        } else {
            SimNumber = SystemService.getSimSerialNumber();
            if (SimNumber == null) {
                SimNumber = "SimSerial null";
            }
        }

        return SimNumber;
    }


    public static String getSubscriberNumber(Context context) {
        String SimNumber;

        // TELEPHONY
        TelephonyManager SystemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (SystemService == null) {
            SimNumber = "Service null";
        } else {
            // Same pattern as getSimNumber, but reads the subscriber ID and uses its own marker
            // text when that value is null.
            SimNumber = SystemService.getSubscriberId();
            if (SimNumber == null) {
                SimNumber = "Subscriber null";
            }
        }

        return SimNumber;
    }




    /**
     * 단말 디바이스 ID 를 가져온다.
     * <br><br> uses-permission : android.permission.READ_PHONE_STATE
     */
    public static String getDevice(Context context) {
        String sDevice;

        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // An empty string covers both a missing service and a null ID, so callers cannot tell
        // these cases apart.
        if (systemService == null) {
            sDevice = "";
        } else {
            sDevice = systemService.getDeviceId();

            if (sDevice == null) {
                sDevice = "";
            }
        }
        return sDevice;
    }


    /**
     * 단말기 전화번호를 가져온다.
     * <br><br> uses-permission : android.permission.READ_PHONE_STATE
     */
    public static String getPhoneNumber(Context context) {
        String PhoneNumber;
        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (systemService == null) {
            PhoneNumber = "";
        } else {
            PhoneNumber = systemService.getLine1Number();

            if (PhoneNumber == null) {
                PhoneNumber = "";
            } else {
                // Rewrites an international prefix found at the start, for example "+821012345678"
                // becomes "01012345678", while "+86" is dropped without adding a leading zero.
                if (PhoneNumber.indexOf("+82") > -1) {
                    PhoneNumber = "0" + PhoneNumber.substring(3, PhoneNumber.length());
                }else if (PhoneNumber.indexOf("+86") > -1) {
                    PhoneNumber = PhoneNumber.substring(3, PhoneNumber.length());
                }
            }
        }

        return PhoneNumber;
    }
    /**
     * 지정한 패키지의 버전코드를 가져온다.
     */
    public static int getVersionCode(Context cx, String PackageName) {

        int VersionCode = 0;
        try {
            // Flags 0 requests only the basic package info; if the package is not installed or the
            // lookup fails, the exception is printed and 0 is returned.
            PackageInfo info = cx.getPackageManager().getPackageInfo(PackageName, 0);
            VersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return VersionCode;
    }


    public static byte getLangage(Context cx) {
        // Defaults to 1, so every language other than "ko", including "zh", yields 1.
        byte nType = 1;

        Configuration config = cx.getResources().getConfiguration();
        Locale sysLocale = null;
        sysLocale = config.locale;

        String lang = sysLocale.getLanguage();
        // 한국어면 0, 그 외에는 1
        if (lang.equals("ko")) {

            nType = 0;

        } else if (lang.equals("zh")) {

        }



        return nType;
    }

    public static void ShowLoading(int screen) {

        // Only records which screen asked for loading in the shared Data field; nothing is
        // displayed here.
        Data.LOADING_SCREEN = screen;
    }

    public static void StopLoading() {
    }

    public static void StopLoading2() {
    }

    public static void Sound_Play(Context cx) {
        // Stops any stream still playing so repeated calls do not overlap, then plays with
        // priority 1, no loop, and saves the new stream ID for the next stop.
        Data.mPool.stop(Data.streamID);
        Data.streamID = Data.mPool.play(Data.soundID, Data.mVolume, Data.mVolume, 1, 0, Data.mSpeed);

    }

    public static void Sound_Init(Context cx) {
        Data.mPool.stop(Data.streamID);
        // Loads the raw doorbell resource into the pool; the returned ID is what Sound_Play plays.
        Data.soundID = Data.mPool.load(cx, R.raw.doorbell, 1);
    }

    public static void toMessage(Context cx, String str) {
        if (tempToast == null) {
            tempToast = Toast.makeText(cx, str,Toast.LENGTH_LONG);
        } else {
            tempToast.setText(str);
        }
        tempToast.show();
    }

    public static void toAlert(Context cx, String str) {

        // Not cancelable, so back or an outside tap does not close it; only the OK button with a
        // null listener dismisses it.
        new AlertDialog.Builder(cx).setMessage(str).setCancelable(false).setNegativeButton("OK", null).show();
    }

    public static void toAlert(Context cx, String title, String str) {

        new AlertDialog.Builder(cx).setTitle(title).setMessage(str).setCancelable(false).setNegativeButton("OK", null).show();
    }

    public static void toAlert(Context cx, int title, int str) {

        // This overload takes string resource IDs instead of text.
        new AlertDialog.Builder(cx).setTitle(title).setMessage(str).setCancelable(false).setNegativeButton("OK", null).show();
    }

    /**
     * 디버깅 로그
     */
    public static void toLog(String str) {
        // Logs at verbose level under one fixed tag, so all debug output can be filtered together.
        Log.v("@#@===MY===@#@", str);
    }
}
