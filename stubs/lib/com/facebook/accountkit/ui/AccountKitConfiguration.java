// Stand-in for Facebook Account Kit (the service was shut down): the settings handed to
// AccountKitActivity in its intent.
package com.facebook.accountkit.ui;

import java.io.Serializable;

/** What {@link AccountKitActivity} asks for and with which theme. */
public class AccountKitConfiguration implements Serializable {

    private final LoginType loginType;
    private final int themeId;

    private AccountKitConfiguration(LoginType loginType, int themeId) {
        this.loginType = loginType;
        this.themeId = themeId;
    }

    LoginType getLoginType() {
        return loginType;
    }

    int getThemeId() {
        return themeId;
    }

    /** The stand-in screen never reads the phone state, so no permission is needed for it. */
    public boolean isReadPhoneStateEnabled() {
        return false;
    }

    /** Builds a configuration for one login type. */
    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;
        private UIManager uiManager;

        /** The response type does not matter here: the result always carries an access token. */
        public AccountKitConfigurationBuilder(LoginType loginType,
                                              AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
        }

        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            this.uiManager = uiManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, uiManager != null ? uiManager.getThemeId() : 0);
        }
    }
}
