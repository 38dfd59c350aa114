// Stand-in for Firebase Auth (firebase-auth): the error given when a credential is wrong.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Sign-in failed because the credential, e.g. the SMS code, does not match. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
