// Stand-in for Facebook Account Kit (the service was shut down): look of the sign-in screen.
package com.facebook.accountkit.ui;

/** Gives the theme {@link AccountKitActivity} is shown with. */
public interface UIManager {

    int getThemeId();
}
