// Stand-in for Firebase Auth (firebase-auth): a phone credential, i.e. a verification id and the
// SMS code that goes with it.
package com.google.firebase.auth;

/** Pair of verification id and SMS code, built by {@link PhoneAuthProvider}. */
public class PhoneAuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
