// Stand-in for Firebase Auth phone verification (firebase-auth). No SMS service can be reached, so
// the code is generated here and "received" at once, as an instant SMS auto-retrieval would.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Starts phone-number verifications: each one gets an id and a random 6-digit code, which the
 * callbacks receive through the given executor, and which {@link FirebaseAuth} checks later.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCIA = new PhoneAuthProvider();
    private static final SecureRandom ALEATORIO = new SecureRandom();
    /** Code generated for each verification id. */
    private static final Map<String, String> CODIGOS = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCIA;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static synchronized String codigoEnviado(String verificationId) {
        return CODIGOS.get(verificationId);
    }

    /**
     * Generates the code for {@code phoneNumber}, then runs {@code onCodeSent} and
     * {@code onVerificationCompleted} with it on {@code executor}. The timeout is not used: the
     * code is there at once.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        final String codigo = String.format("%06d", ALEATORIO.nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            CODIGOS.put(verificationId, codigo);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
                callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, codigo));
            }
        });
    }

    /** Receives the progress of a verification. */
    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        /** Never called here: the code is always read at once. */
        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /** Handle given with a sent code; the app only passes it along. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
