// Stand-in for Facebook Account Kit (the service was shut down): a look given by a theme resource.
package com.facebook.accountkit.ui;

/** Shows the sign-in screen with the given style resource. */
public class ThemeUIManager implements UIManager {

    private final int themeId;

    public ThemeUIManager(int themeId) {
        this.themeId = themeId;
    }

    @Override
    public int getThemeId() {
        return themeId;
    }
}
