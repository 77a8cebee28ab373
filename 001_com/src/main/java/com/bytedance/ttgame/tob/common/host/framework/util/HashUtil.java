package com.bytedance.ttgame.tob.common.host.framework.util;

public class HashUtil {

    /**
     * A 64-bit hash of the text, built like String.hashCode but in a long; null gives 0.
     */
    public static long longHashCode(String s) {
        long h = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                h = 31 * h + s.charAt(i);
            }
        }
        return h;
    }
}
