/*
 * Tracks connectivity from connectivity-change broadcasts and publishes the result in the static
 * NETWORK_CONNECTED flag, which other code can read without a receiver instance.
 */
package com.selnevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 监听手机当前网络状态
 *
 */
public class NetCheckReceiver extends BroadcastReceiver {

    private ConnectivityManager connectivityManager;
    private NetworkInfo netInfo;
    private String netwrokName = "";
    
    /**
     * Starts false until the first matching broadcast arrives, so reads before then report no
     * connection.
     */
    public static boolean NETWORK_CONNECTED = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().endsWith(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network or an unavailable one clears the flag; netwrokName only
            // changes on success, so it keeps the last connected type.
            if (netInfo != null && netInfo.isAvailable()) {
                netwrokName = netInfo.getTypeName();
                Log.e("当前网络", netwrokName + " ");
                NETWORK_CONNECTED = true;
            } else {
                NETWORK_CONNECTED = false;
            }
        }
    }

}
