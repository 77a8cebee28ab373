/*
 * Canary response with a list of CanaryConfig entries plus a status code and message.
 */
package com.garvobex.onesdk.frame.eneity.canary;

import java.util.ArrayList;

public class CanaryConfigRespData {

    public ArrayList<CanaryConfig> data;

    public int code;

    public String message;
}
