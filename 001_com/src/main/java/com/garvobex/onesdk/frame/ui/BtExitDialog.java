/*
 * Shows a non-cancelable two-button exit confirmation through the shared BtAlertDialog, using
 * title, message and button texts looked up by resource name. Each button first hides the alert
 * and then calls onCancel or onExit on the listener, if one was given.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;

import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public class BtExitDialog {
    public interface ActionListener {
        void onCancel();
        void onExit();
    }

    public static void show(Activity activity, final ActionListener listener) {
        String message = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_msg"));
        String title = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_title"));
        String comfirm_text = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_comfirm_btn_text"));
        String cancel_text = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_cancel_btn_text"));

        BtAlertDialog.showDialog(activity, title, message, null, cancel_text, null, comfirm_text, view -> {
            MethodInfo.onClickEventEnter(view, BtExitDialog.class);
            // The alert is hidden before the listener runs, so it is already gone even if the
            // listener throws or opens another dialog.
            BtAlertDialog.hideDialog();
            if (listener != null) {
                listener.onCancel();
            }
            MethodInfo.onClickEventEnd();
        }, null, view -> {
            MethodInfo.onClickEventEnter(view, BtExitDialog.class);
            BtAlertDialog.hideDialog();
            if (listener != null) {
                listener.onExit();
            }
            MethodInfo.onClickEventEnd();
        }, false, false, null);
    }
}
