/*
 * Holds one process-wide boolean flag in a lazily built singleton. The volatile field and the
 * double-checked lock give racing first callers the same instance, and the flag stays false until
 * setCodeFlag changes it.
 */
package com.garvobex.onesdk.common.utils;

public class EncodeUtil {

    private boolean encodeFlag;

    private volatile static EncodeUtil instance;

    public static EncodeUtil getInstance() {
        if (instance == null) {
            synchronized (EncodeUtil.class) {
                if (instance == null) {
                    instance = new EncodeUtil();
                }
            }
        }
        return instance;
    }

    private EncodeUtil() {
    }

    public void setCodeFlag(boolean codeFlag) {
        encodeFlag = codeFlag;
    }

    public boolean isCodeFlag() {
        return encodeFlag;
    }
}
