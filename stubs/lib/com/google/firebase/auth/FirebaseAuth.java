// Stand-in for Firebase Auth (firebase-auth): signs in with a phone credential by checking its
// code against the one PhoneAuthProvider generated, in this process, for the same verification.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry point for signing in. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCIA = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCIA;
    }

    /**
     * Succeeds when the credential's code is the one sent for its verification id; otherwise the
     * task fails with {@link FirebaseAuthInvalidCredentialsException}.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String esperado = PhoneAuthProvider.codigoEnviado(credential.getVerificationId());
        if (esperado != null && esperado.equals(credential.getSmsCode())) {
            return Tasks.forResult(new AuthResult() { });
        }
        return Tasks.forException(
                new FirebaseAuthInvalidCredentialsException("El código de verificación no es válido"));
    }
}
