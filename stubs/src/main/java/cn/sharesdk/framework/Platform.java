/* Stand-in for MobTech ShareSDK: a share platform whose client counts as not installed unless a test sets it valid. */
package cn.sharesdk.framework;

public class Platform {
    private static boolean clientValid;

    /** Test hook: whether isClientValid answers true. */
    public static void setClientValid(boolean valid) {
        clientValid = valid;
    }

    public boolean isClientValid() {
        return clientValid;
    }
}
