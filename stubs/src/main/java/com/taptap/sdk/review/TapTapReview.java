/* Stand-in for the TapTap SDK review page: TapTap is not installed, so nothing opens. */
package com.taptap.sdk.review;

public final class TapTapReview {

    private TapTapReview() {
    }

    public static void openReview() {
    }
}
