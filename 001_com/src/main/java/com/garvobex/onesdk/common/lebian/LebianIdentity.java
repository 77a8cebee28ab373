/*
 * Names the packaging modes. Each mode holds a manifest meta-data key and a label for behaviour
 * tracking; LebianManager checks only the SHELL and CLOUD keys.
 */
package com.garvobex.onesdk.common.lebian;

public enum LebianIdentity {
    SHELL("bt_yunweiduan_sdk_version", "shell"),
    CLOUD("btUseLebianYun", "cloud"),
    STANDARD("", "standard");

    public String metaDataKey;
    /**
     * 用于行为分析工具的赋值
     */
    public String trackDataValue;

    private LebianIdentity(String metaDataKey, String trackDataValue) {
        this.metaDataKey = metaDataKey;
        this.trackDataValue = trackDataValue;
    }
}
