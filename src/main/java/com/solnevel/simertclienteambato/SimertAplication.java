package com.solnevel.simertclienteambato;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

/**
 * The application: keeps the one instance the screens reach and hands the connectivity listener
 * of the screen in front to ConnectivityReceiver. The setting "simert.servidor", read here at
 * start, points every server address of VariablesGlobales at one host.
 */
public class SimertAplication extends Application {

    private static SimertAplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        String servidor = System.getProperty("simert.servidor");
        if (servidor != null) {
            VariablesGlobales.apuntarA(servidor);
        }
    }

    public static synchronized SimertAplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
