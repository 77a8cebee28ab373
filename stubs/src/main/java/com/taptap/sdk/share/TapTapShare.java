/* Stand-in for the TapTap share SDK's share request: keeps the builder it was made from (typed Object: the builder class lives in the project). */
package com.taptap.sdk.share;

public class TapTapShare {
    private final Object builder;

    public TapTapShare(Object builder) {
        this.builder = builder;
    }
}
