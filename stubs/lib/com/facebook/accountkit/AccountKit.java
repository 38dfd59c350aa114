// Stand-in for Facebook Account Kit (the service was shut down, so it can sign nobody in): the
// user types the phone number or e-mail in AccountKitActivity, and the account is what was typed.
package com.facebook.accountkit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Reads the results of {@link com.facebook.accountkit.ui.AccountKitActivity} and keeps, for the
 * life of the process, the account made of the phone number and e-mail last confirmed there.
 */
public final class AccountKit {

    /** Extra of the activity result: the token issued, absent when the user cancelled. */
    public static final String EXTRA_TOKEN = "com.facebook.accountkit.TOKEN";
    /** Extra of the activity result: true when the user left without confirming. */
    public static final String EXTRA_CANCELADO = "com.facebook.accountkit.CANCELADO";

    private static Account cuentaActual;

    private AccountKit() {
    }

    /**
     * Result carried by an intent that AccountKitActivity returned, or null for any other intent
     * (including null).
     */
    public static AccountKitLoginResult loginResultWithIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_CANCELADO)) {
            return null;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        return new AccountKitLoginResult(token != null ? new AccessToken(token) : null,
                data.getBooleanExtra(EXTRA_CANCELADO, false));
    }

    /** Answers on the main thread with the current account, or an error when there is none. */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account cuenta = cuentaActual();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cuenta != null) {
                    callback.onSuccess(cuenta);
                } else {
                    callback.onError(new AccountKitError("No hay una cuenta iniciada"));
                }
            }
        });
    }

    private static synchronized Account cuentaActual() {
        return cuentaActual;
    }

    /**
     * Makes the confirmed phone number (e.g. "+593991234567" or "0991234567") the account's
     * number, keeping its e-mail, and returns a new token.
     */
    public static synchronized String confirmarTelefono(String numero) {
        String digitos = numero.replaceAll("[^0-9+]", "");
        if (digitos.startsWith("+593")) {
            digitos = digitos.substring(4);
        } else if (digitos.startsWith("0")) {
            digitos = digitos.substring(1);
        }
        cuentaActual = new Account(new PhoneNumber("593", digitos),
                cuentaActual != null ? cuentaActual.getEmail() : null);
        return UUID.randomUUID().toString();
    }

    /** Makes the confirmed e-mail the account's e-mail, keeping its number, and returns a new token. */
    public static synchronized String confirmarCorreo(String correo) {
        cuentaActual = new Account(cuentaActual != null ? cuentaActual.getPhoneNumber() : null,
                correo.trim());
        return UUID.randomUUID().toString();
    }
}
