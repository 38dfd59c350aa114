// Stand-in for Facebook Account Kit (the service was shut down): why a request failed.
package com.facebook.accountkit;

/** Failure given to {@link AccountKitCallback#onError}. */
public class AccountKitError {

    private final String mensaje;

    AccountKitError(String mensaje) {
        this.mensaje = mensaje;
    }

    @Override
    public String toString() {
        return mensaje;
    }
}
