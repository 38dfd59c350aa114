// Stand-in for Facebook Account Kit (the service was shut down): what AccountKitActivity returned.
package com.facebook.accountkit;

/** Outcome of one visit to the sign-in screen. */
public class AccountKitLoginResult {

    private final AccessToken accessToken;
    private final boolean cancelado;

    AccountKitLoginResult(AccessToken accessToken, boolean cancelado) {
        this.accessToken = accessToken;
        this.cancelado = cancelado;
    }

    /** The token of the sign-in, or null when the user left without confirming. */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Tokens issued by the stand-in are never refreshed, so the interval is 0. */
    public long getTokenRefreshIntervalInSeconds() {
        return 0;
    }

    public boolean wasCancelled() {
        return cancelado;
    }
}
