/* Stand-in for the TapTap SDK game update: there is no update, so no dialog shows and the callback is not called. */
package com.taptap.sdk.update;

import android.app.Activity;

public final class TapTapUpdate {

    private TapTapUpdate() {
    }

    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
    }
}
