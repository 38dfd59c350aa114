/*
 * A receiver, registered by SimertAplication for connectivity broadcasts, passes the current
 * network state to one static listener. isConnected asks the system ConnectivityManager through
 * SimertAplication.getInstance, so it works only after the application's onCreate has run.
 */
package com.solnevel.simertclienteambato.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnevel.simertclienteambato.SimertAplication;

/**
 * Tells whether the device has a network, and tells the screen in front when that changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static and single: the screen that sets it last receives the changes, and a null value makes
     * broadcasts be ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) SimertAplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting already counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
