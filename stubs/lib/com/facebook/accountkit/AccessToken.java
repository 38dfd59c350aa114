// Stand-in for Facebook Account Kit (the service was shut down): the token of a finished sign-in.
package com.facebook.accountkit;

/** Token issued in this process when the user confirms a phone number or e-mail. */
public class AccessToken {

    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return token;
    }
}
