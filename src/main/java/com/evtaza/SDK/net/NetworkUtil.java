/*
 * Answers connectivity questions using ConnectivityManager's active network. IsNetworkAvailable
 * needs an active network that is both available and connected. The two toast variants call it and
 * show a long toast, either the default text or the caller's message, only when it returns false.
 * checkCurrentNetworkType maps the active network's type onto this class's NETWORK_TYPE_ codes.
 */
package com.evtaza.SDK.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * Check if the network is available
 */
public class NetworkUtil {
	public final static int NETWORK_TYPE_NONE = -1;
	public final static int NETWORK_TYPE_WIFI = 0;
	public final static int NETWORK_TYPE_3G = 1;
	public final static int NETWORK_TYPE_4G = 2;
	public final static int NETWORK_TYPE_WIBRO = 3;

	/**
	 * Shows a Toast, so call it from a thread with a Looper, such as the UI thread.
	 */
	public static boolean IsNetworkAvailableDefaultToast(Context context) {
		boolean bNet = IsNetworkAvailable(context);
		if(bNet == false) {
			Toast.makeText(context, "네트워크에 연결할 수 없습니다.\n네트워크 상태를 확인 바랍니다.", Toast.LENGTH_LONG).show();
		}
		return bNet;
	}

	public static boolean IsNetworkAvailableToast(Context context, String message) {
		boolean bNet = IsNetworkAvailable(context);
		if(bNet == false) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
		return bNet;
	}

	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null when there is no default network, which makes the method return false.
		NetworkInfo activiNetworkInfo = cm.getActiveNetworkInfo();

		return    activiNetworkInfo!= null
				&& activiNetworkInfo.isAvailable()
				&& activiNetworkInfo.isConnected();

	} //Checking the Connectivity state returning boolean value
	
	
	
	/**
	 * 
	 * @param context
	 * @return 네트워크 타입
	 */
    public static int checkCurrentNetworkType(Context context){
    	    // Stays -1 (NETWORK_TYPE_NONE) when there is no active network or its type is not
    	    // WiFi, WiMAX or mobile. Ethernet is one example.
    	    int currentNetworkType = -1;

    	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    	    if (activeNetwork != null){
    	     switch (activeNetwork.getType()){
    	      case ConnectivityManager.TYPE_WIFI:
    	       currentNetworkType = NETWORK_TYPE_WIFI;
    	       break;
    	      case ConnectivityManager.TYPE_WIMAX:
    	       // WiMAX is reported with the code named WIBRO, which is 3.
    	       currentNetworkType = NETWORK_TYPE_WIBRO;
    	       break;
    	      case ConnectivityManager.TYPE_MOBILE:
    	       // 모바일 망은 세부 타입과 관계없이 모두 3G로 취급
    	       switch (tm.getNetworkType()){
    	        case TelephonyManager.NETWORK_TYPE_GPRS:
    	        case TelephonyManager.NETWORK_TYPE_EDGE:
    	         currentNetworkType = NETWORK_TYPE_3G;
    	         break;
    	        default:
    	         currentNetworkType = NETWORK_TYPE_3G;
    	         break;
    	       }

    	       break;
    	      // These types reach break without an assignment, so they return -1, the same as no
    	      // network.
    	      case ConnectivityManager.TYPE_BLUETOOTH:
    	      case ConnectivityManager.TYPE_DUMMY:
    	      case ConnectivityManager.TYPE_ETHERNET:
    	      case ConnectivityManager.TYPE_MOBILE_DUN:
    	      case ConnectivityManager.TYPE_MOBILE_HIPRI:
    	      case ConnectivityManager.TYPE_MOBILE_MMS:
    	      case ConnectivityManager.TYPE_MOBILE_SUPL:
    	      default:
    	       break;
    	     }  
    	    }
    	   return currentNetworkType;
    	 }
}
