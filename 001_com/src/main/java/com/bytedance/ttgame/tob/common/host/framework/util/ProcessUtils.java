package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

import com.garvobex.onesdk.frame.utils.ApplicationHelper;

public class ProcessUtils {

    /** True in the process named after the package. */
    public static boolean isInMainProcess(Context context) {
        return ApplicationHelper.isMainProcess(context);
    }
}
