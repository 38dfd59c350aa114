// Stand-in for Firebase Auth (firebase-auth): the result of a successful sign-in.
package com.google.firebase.auth;

/** Result of {@link FirebaseAuth#signInWithCredential}; the app reads nothing from it. */
public interface AuthResult {
}
