/* Stand-in for the Tencent MID SDK utilities: string check and warning log. */
package com.tencent.mid.util;

import android.util.Log;

public class Util {
    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() != 0;
    }

    public static void logWarn(Throwable t) {
        Log.w("MID", t);
    }
}
