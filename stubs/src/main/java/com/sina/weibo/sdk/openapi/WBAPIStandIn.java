/* Stand-in for the Weibo SDK: Weibo is not installed, so a sign-in ends as cancelled when authorizeCallback comes, unless a test hands in a token (or an error). */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIStandIn implements IWBAPI {

    private static Oauth2AccessToken nextToken;
    private static UiError nextError;

    /** Test hook: the token the pending sign-in delivers to onComplete (null: cancel). */
    public static void setNextResult(Oauth2AccessToken token) {
        nextToken = token;
    }

    /** Test hook: the error the pending sign-in delivers to onError. */
    public static void setNextError(UiError error) {
        nextError = error;
    }

    private WbAuthListener pendingListener;

    @Override
    public void registerApp(Context context, AuthInfo authInfo) {
    }

    @Override
    public void setLoggerEnable(boolean enable) {
    }

    @Override
    public void authorize(Activity activity, WbAuthListener listener) {
        pendingListener = listener;
    }

    @Override
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        WbAuthListener listener = pendingListener;
        if (listener == null) {
            return;
        }
        pendingListener = null;
        Oauth2AccessToken token = nextToken;
        UiError error = nextError;
        nextToken = null;
        nextError = null;
        if (error != null) {
            listener.onError(error);
        } else if (token != null) {
            listener.onComplete(token);
        } else {
            listener.onCancel();
        }
    }
}
