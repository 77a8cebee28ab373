/*
 * Builds intents for BrowserActivity or CustomerV2Activity, each carrying a BrowserBuilder extra
 * under the key "browser_builder". The two builder variants first store the builder's ext action
 * listener as static state on the target activity class, so the latest call's listener is the one
 * held. getUrlIntent wraps a bare URL in a new builder and sets no listener.
 */
package com.garvobex.onesdk.frame.browser;

import android.content.Context;
import android.content.Intent;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.frame.customer.CustomerV2Activity;

public class BrowserHelper {

    public static Intent builder2Intent(Context context, BrowserBuilder builder) {
        BrowserActivity.setGetActionResultListener(builder.getExtActionListener());

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("browser_builder", builder);
        return intent;
    }

    public static Intent builder2CustomerV2Intent(Context context, BrowserBuilder builder) {
        CustomerV2Activity.setGetActionResultListener(builder.getExtActionListener());

        Intent intent = new Intent(context, CustomerV2Activity.class);
        intent.putExtra("browser_builder", builder);
        return intent;
    }

    public static Intent getUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("browser_builder", new BrowserBuilder(url));
        return intent;
    }
}
