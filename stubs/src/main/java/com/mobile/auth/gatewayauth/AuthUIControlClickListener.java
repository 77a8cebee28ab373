/* Stand-in for the carrier one-key login SDK: told of clicks on the sign-in page. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
