/* Stand-in for Robust's patch result: the value a patch would return. */
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}
