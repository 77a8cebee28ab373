/* Stand-in for the Gravity Engine analytics SDK: keeps the OAID the app hands in. */
package cn.gravity.android.oaid;

import android.content.Context;

public class OaidHelper {
    private static String oaid;

    public static void setOaid(Context context, String value) {
        oaid = value;
    }

    public static String getOpenAdIdentifier(Context context) {
        return oaid;
    }
}
