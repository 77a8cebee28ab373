/* Stand-in for the TapTap SDK sign-in: nobody is signed in and a login is cancelled, unless a test hands in the account (or a failure); a successful login becomes the current account until logout. */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public final class TapTapLogin {

    private static TapTapAccount currentAccount;
    private static TapTapAccount nextAccount;
    private static TapTapException nextFailure;

    private TapTapLogin() {
    }

    /** Test hook: the account the next loginWithScopes delivers to onSuccess (null: cancel). */
    public static void setNextResult(TapTapAccount account) {
        nextAccount = account;
    }

    /** Test hook: the failure the next loginWithScopes delivers to onFail. */
    public static void setNextFailure(TapTapException failure) {
        nextFailure = failure;
    }

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        TapTapAccount account = nextAccount;
        TapTapException failure = nextFailure;
        nextAccount = null;
        nextFailure = null;
        if (failure != null) {
            callback.onFail(failure);
        } else if (account != null) {
            currentAccount = account;
            callback.onSuccess(account);
        } else {
            callback.onCancel();
        }
    }

    public static void logout() {
        currentAccount = null;
    }
}
