/* Stand-in for the WeChat open SDK: a request sent to or received from WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
