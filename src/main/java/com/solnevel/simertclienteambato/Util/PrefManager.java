/*
 * Keeps a first-launch flag in a private SharedPreferences file, writing through one editor and
 * reading through the same preferences object.
 */
package com.solnevel.simertclienteambato.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared pref file name
    private static final String PREF_NAME = "simert-cliente";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public SharedPreferences pref;
    public Context context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is made once and reused by every write.
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes at once, before the method returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so it reads true until setFirstTimeLaunch stores a value.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
