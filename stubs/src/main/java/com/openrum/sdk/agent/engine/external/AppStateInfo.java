/* Stand-in for the APM agent's application start trace: the brackets do nothing. */
package com.openrum.sdk.agent.engine.external;

import android.app.Application;
import android.content.Context;

public class AppStateInfo {

    public static void onCreateAppBegin(String appName) {
    }

    public static void onCreateAppEnd(String appName) {
    }

    public static void attachBaseContextBegin(Application app, Context base) {
    }

    public static void attachBaseContextEnd() {
    }
}
