/*
 * Thin subclass that passes the context to its parent's constructor and adds nothing else.
 */
package com.garvobex.sdk.base.ui;

import android.content.Context;

/**
 * 加载中弹窗，即 com.jalsania.sdk.common.utils.ui.SDKDialog
 */
public class SDKDialog extends com.jalsania.sdk.common.utils.ui.SDKDialog {

    public SDKDialog(Context context) {
        super(context);
    }
}
