/* Stand-in for the Weibo SDK: the app key, redirect URL and scope an app registers with (not kept: nothing reads them here). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
