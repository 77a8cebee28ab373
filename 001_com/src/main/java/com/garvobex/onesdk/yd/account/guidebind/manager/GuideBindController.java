/*
 * Lazily created singleton that decides after login whether to show the bind-phone guide dialog,
 * and keeps that dialog sized when the configuration changes. start must run first, because it
 * creates the dialog that the configuration callback resizes. Before that, the callback finds a
 * null dialog and does nothing.
 */
package com.garvobex.onesdk.yd.account.guidebind.manager;

import android.content.res.Configuration;

import com.jalsania.sdk.common.utils.screen.FoldingHandler;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.MultiInvokeHandler;
import com.garvobex.onesdk.frame.utils.MultiWindowSingleton;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.guidebind.ui.GuideBindDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;

public class GuideBindController {
    private static volatile GuideBindController instance;

    /**
     * Configuration changes are passed through this handler, built with 500L, with callback as the
     * work to run, instead of resizing the dialog directly.
     */
    private final MultiInvokeHandler invokeHandler = new MultiInvokeHandler(500L);
    private final MultiInvokeHandler.InvokeCallback callback = new MultiInvokeHandler.InvokeCallback() {
        @Override
        public void onInvoke() {
            // Resizes only when the dialog is showing and the window is in multi-window mode or on
            // a folding device. Any other configuration change keeps the width set in showDialog.
            if (guideBindDialog != null && guideBindDialog.isShowing() && (MultiWindowSingleton.isInMultiWindow() || FoldingHandler.isFoldingFeature())) {
                guideBindDialog.adjustDialogSize();
            }
        }
    };
    private GuideBindDialog guideBindDialog;

    private GuideBindController() {
    }

    public static GuideBindController getInstance() {
        if (instance == null) {
            synchronized (GuideBindController.class) {
                if (instance == null) {
                    instance = new GuideBindController();
                }
            }
        }
        return instance;
    }

    public void start(BtUserInfo btUserInfo) {
        if (btUserInfo.bindMobileGuide) {
            // 需要弹引导绑定
            guideBindDialog = new GuideBindDialog(ContextBaseUtil.getInstance().getActivity());
            guideBindDialog.showDialog(btUserInfo);
            LogUtil.p("当前账号需要引导绑定手机号 showDialog");
        } else {
            LogUtil.p("当前账号无需引导绑定手机号");
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != invokeHandler) {
            invokeHandler.filterMultiInvoke(callback);
        }
    }
}
