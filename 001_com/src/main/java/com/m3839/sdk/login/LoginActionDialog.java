/*
 * Tip dialog whose cancel and confirm buttons each map to an integer action code that handleAction
 * carries out. setActionListeners binds the two codes, and a click runs the matching branch. 20003
 * exits the game after reporting an error to the init listener, 20004 restarts login through
 * LoginManager, and 20005 reports a login-robbed error. Any other code is logged and ignored.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public final class LoginActionDialog extends TipDialog {
    /**
     * The codes are captured by the two click listeners, so calling this again replaces both
     * bindings; until it is called, clicks run no action.
     */
    public final void setActionListeners(final int cancelAction, final int confirmAction) {
        setOnCancelClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginActionDialog.class);
                handleAction(LoginActionDialog.this, cancelAction);
                MethodInfo.onClickEventEnd();
            }
        });
        setOnConfirmClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginActionDialog.class);
                handleAction(LoginActionDialog.this, confirmAction);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public static void handleAction(LoginActionDialog dialog, int action) {
        LogUtils.i(dialog.TAG, "handleAction action:" + action);
        switch (action) {
            case 20003:
                // Fast repeat clicks are swallowed, so the dismiss, error report and process kill
                // run once per click burst.
                if (!ConditionUtils.isFastDoubleClick()) {
                    dialog.dismiss();
                    HykbInitListener callback = HykbLogin.getInitListener();
                    if(callback != null) {
                        CommonRespCodeBean bean = CommonRespCodeBean.errorExitGame();
                        callback.onInitError(bean.getCode(), bean.getMsg());
                    }
                    // Runs after the init listener has been told, so the game hears about the exit
                    // before its processes are killed.
                    AppUtils.killAllProcess(dialog.activity);
                }
                break;
            case 20004:
                // The dialog is not dismissed on this path.
                LoginManager.getInstance().doLoginInternal(dialog.activity);
                break;
            case 20005:
                // Unlike 20003, this neither dismisses the dialog nor kills the process; it only
                // reports the error.
                if (HykbLogin.getInitListener() != null) {
                    CommonRespCodeBean bean = CommonRespCodeBean.errorLoginRobbed();
                    HykbLogin.getInitListener().onInitError(bean.getCode(), bean.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
