/*
 * A single no-argument callback, onFinal, that carries no result data.
 */
package com.garvobex.logan.sdk.listener;

public interface OnShellLogcatListener {
    void onFinal();
}
