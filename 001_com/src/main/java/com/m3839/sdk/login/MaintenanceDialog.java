/*
 * Tip dialog shown when the service is under maintenance; its single confirm button dismisses it,
 * notifies the optional MaintenanceListener and then kills the app's processes. showMaintenance
 * fills in title, content and button text before showing, while initUI installs the confirm
 * handler.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public final class MaintenanceDialog extends TipDialog {
    public MaintenanceListener callback;

    public interface MaintenanceListener {
        void onConfirm();
    }

    @Override
    public final void initUI() {
        super.initUI();

        setOnConfirmClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MaintenanceDialog.class);
                MaintenanceDialog.this.dismiss();
                // The listener runs before the process kill so the caller can report failure
                // first; with no listener, that step is skipped.
                if (callback != null) {
                    callback.onConfirm();
                }
                AppUtils.killAllProcess(getActivity());
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public final void showMaintenance(Activity activity,String content) {
        setTitle("维护公告")
                .setContent(content)
                .setConfirm("退出游戏")
                .show(activity);
    }
}
