/*
 * Holds a reply's code and reports the token as valid only when the code equals "TokenValid"; a
 * null code counts as invalid.
 */
package com.solnevel.simertclienteambato.Response;

import android.util.Log;

public class ResponseMapboxToken {
    private String code;

    public boolean isTokenValid() {
        if (code == null) {
            return false;
        }
        Log.e("tokenmapbox", code);
        return code.equals("TokenValid");
    }

}
