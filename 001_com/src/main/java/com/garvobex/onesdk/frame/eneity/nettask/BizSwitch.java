/*
 * Business switches for one oneId covering the real-name window and forced real-name auth;
 * toString prints all three fields.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

public class BizSwitch {
    public int oneId;
    public boolean openRealNameWindow;
    public boolean forceRealNameAuth;

    @Override
    public String toString() {
        return "BizSwitch{" +
                "oneId=" + oneId +
                ", openRealNameWindow=" + openRealNameWindow +
                ", forceRealNameAuth=" + forceRealNameAuth +
                '}';
    }
}
