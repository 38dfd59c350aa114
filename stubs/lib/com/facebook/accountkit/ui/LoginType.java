// Stand-in for Facebook Account Kit (the service was shut down): what the user signs in with.
package com.facebook.accountkit.ui;

/** Kind of identifier {@link AccountKitActivity} asks for. */
public enum LoginType {
    EMAIL,
    PHONE
}
