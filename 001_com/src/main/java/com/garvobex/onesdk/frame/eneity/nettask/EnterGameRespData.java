/*
 * Enter-game response with a code, a message and a raw string payload.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

public class EnterGameRespData {
    public int code;
    public String msg;
    public String data;
}
