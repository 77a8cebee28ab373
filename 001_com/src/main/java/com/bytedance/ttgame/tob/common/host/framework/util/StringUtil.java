/*
 * Null-safe emptiness check: both null and empty text give false.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

public class StringUtil {

    public static boolean isNotNullOrEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
