/* Stand-in for the TapTap SDK analytics: keeps the user id and records the purchase events it got, for tests to read. */
package com.taptap.sdk.core;

import java.util.ArrayList;
import java.util.List;

public final class TapTapEvent {

    private static String userId;
    private static final List<TapTapPurchasedEvent> purchasedEvents = new ArrayList<>();

    private TapTapEvent() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void clearUser() {
        userId = null;
    }

    public static void logPurchasedEvent(TapTapPurchasedEvent event) {
        purchasedEvents.add(event);
    }

    /** For tests: the user id set last (null when cleared). */
    public static String getUserId() {
        return userId;
    }

    /** For tests: the purchase events logged so far. */
    public static List<TapTapPurchasedEvent> getPurchasedEvents() {
        return purchasedEvents;
    }
}
