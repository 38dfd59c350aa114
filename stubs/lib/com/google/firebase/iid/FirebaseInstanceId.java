// Stand-in for Firebase Instance ID (firebase-iid), whose no-argument getToken() is gone from the
// published library: gives this app installation's process a push token of its own.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out one token per process: it is made on the first call and the same string is returned
 * afterwards.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public String getToken() {
        return token;
    }
}
