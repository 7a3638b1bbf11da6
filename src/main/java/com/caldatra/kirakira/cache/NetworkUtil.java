/*
 * Reads the active network from ConnectivityManager to report or test the connection type.
 * showNetworkStatus shows a short, centered toast naming the connection and records the matching
 * constant in the static currentNetworkType. isWifiConnected gives the same kind of answer without
 * any UI. Both methods look up the service through the application context.
 */
package com.caldatra.kirakira.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.context.MyApplication;

public class NetworkUtil {
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    /**
     * Shared by all callers and last set by showNetworkStatus; it starts at 0, which equals
     * NETWORK_NONE.
     */
    private static int currentNetworkType;
    public NetworkUtil(){
        
    }
    /**
     * Types other than mobile and Wi-Fi match no branch, so no toast appears and
     * currentNetworkType keeps its previous value.
     */
    public static void showNetworkStatus(Context context) {
    	ConnectivityManager conMan = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
		// A null active network and a network that exists but is unavailable are both treated as
		// no connection.
		if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
		    Toast toast = Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.net_know), Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER, 0, 0);
		    toast.show();
		    currentNetworkType = NETWORK_NONE;
		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		    // network is mobile
		    Toast toast = Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.net_3g), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
		    currentNetworkType = NETWORK_MOBILE;
		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		    // network is wifi
		    Toast toast = Toast.makeText(MyApplication.getInstance(), context.getResources().getString(R.string.net_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
		    currentNetworkType = NETWORK_WIFI;
		}
    }
    
    public static boolean isWifiConnected(Context context){
    	ConnectivityManager conMan = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
    	// Only the type is checked; the connection state is not consulted, and a null network
    	// gives false.
    	return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
