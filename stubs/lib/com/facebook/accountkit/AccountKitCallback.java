// Stand-in for Facebook Account Kit (the service was shut down): answer to an account request.
package com.facebook.accountkit;

/** Receives the result of {@link AccountKit#getCurrentAccount}. */
public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
