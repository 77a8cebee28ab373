/* Stand-in for the WeChat open SDK: a message carried by a WeChat request. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String messageExt;
}
