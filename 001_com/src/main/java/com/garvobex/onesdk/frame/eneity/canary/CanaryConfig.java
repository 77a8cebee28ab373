/*
 * A canary configuration entry; ver starts at -1 until set, and the other fields are plain
 * strings.
 */
package com.garvobex.onesdk.frame.eneity.canary;

public class CanaryConfig {

    /**
     * 默认-1
     */
    public int ver = -1;

    public String canaryId;

    public String requestResult;

    public String moment;

    public String ext;

}
