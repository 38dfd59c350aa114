// Stand-in for Firebase Analytics: the app only obtains the instance, and no event is sent.
package com.google.firebase.analytics;

import android.content.Context;

/** The one analytics object of the process; the app records nothing with it. */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instancia;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instancia == null) {
            instancia = new FirebaseAnalytics();
        }
        return instancia;
    }
}
