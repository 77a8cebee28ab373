/* Stand-in for the TapTap SDK: told when the user cancels a game update. */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
