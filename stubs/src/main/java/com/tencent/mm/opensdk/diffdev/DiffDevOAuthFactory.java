/* Stand-in for the WeChat open SDK: hands out the QR-code sign-in stand-in. */
package com.tencent.mm.opensdk.diffdev;

public final class DiffDevOAuthFactory {

    private DiffDevOAuthFactory() {
    }

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new DiffDevOAuthStandIn();
    }
}
