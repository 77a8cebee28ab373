/* Stand-in for Robust's hot-patch proxy: there are no patches, so every call answers null ("no patch") and the method body runs. */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, String methodId) {
        return null;
    }
}
