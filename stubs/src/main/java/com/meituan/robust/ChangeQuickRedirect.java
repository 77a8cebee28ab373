/* Stand-in for Robust's per-class patch hook: only the type of the changeQuickRedirect fields; no patch ever sets one. */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
