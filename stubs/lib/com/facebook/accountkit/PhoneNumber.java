// Stand-in for Facebook Account Kit (the service was shut down): a phone number split into
// country code and national number.
package com.facebook.accountkit;

/** For example country code "593" and number "991234567", written "+593991234567". */
public class PhoneNumber {

    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    /** The number without the country code and without a leading 0. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
