// Stand-in for Facebook Account Kit (the service was shut down): the signed-in account, i.e. the
// phone number and e-mail the user last confirmed.
package com.facebook.accountkit;

/** Phone number and e-mail of the account; either may be null when never entered. */
public class Account {

    private final PhoneNumber phoneNumber;
    private final String email;

    Account(PhoneNumber phoneNumber, String email) {
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }
}
