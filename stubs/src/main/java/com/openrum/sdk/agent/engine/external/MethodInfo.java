/* Stand-in for the APM agent's click trace: the brackets do nothing. */
package com.openrum.sdk.agent.engine.external;

import android.view.View;

public class MethodInfo {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventEnd() {
    }
}
