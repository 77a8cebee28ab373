/*
 * Singleton that starts the login flow for an activity and routes the outcome to a LoginListener.
 * startLogin checks the activity, then requires at least one of three asset config files. It then
 * reports readiness at once if init already succeeded, or asks LoginPresenter to log in. The
 * presenter answers through the LoginEventHandler methods here. activity and listener are shared
 * state set by startLogin and cleared by reset, and the dialogs' click handlers read them when
 * clicked, not when created.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public final class LoginController extends AbstractManager implements LoginEventHandler {
    public LoginListener listener;
    /**
     * Built with this controller as its handler, so presenter results come back to onLoginSuccess,
     * onLoginError and the two dialog methods.
     */
    public LoginPresenter presenter = new LoginPresenter(this);

    public static final class InstanceHolder {
        public static final LoginController INSTANCE = new LoginController();
    }

    public static LoginController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void startLogin(Activity activity, LoginListener listener) {
        // Both are stored before any check, so a rejected start still leaves them set until reset.
        this.activity = activity;
        this.listener = listener;
        if (activity == null) {
            listener.onFailure(CommonRespCodeBean.errorParam());
            return;
        }

        // When all three config files are missing, only a toast is shown and the listener gets no
        // callback at all.
        if (!AssetsUtils.hasConfig(activity, "hykb_login.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_pay.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_anti.ini")) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        // Being offline is tolerated when the presenter reports a usable cache. Only when neither
        // holds does the bad-network dialog appear, together with a network error on the listener.
        if (NetworkUtils.isConnected(activity) || presenter.canUseCache()) {
            // If init already succeeded, login is skipped and onReady is the only callback.
            if (CommonMananger.getInstance().isInitOk()) {
                listener.onReady();
                return;
            }
            presenter.login();
        } else {
            showNetworkBadDialog(ErrorBean.get());
            listener.onFailure(CommonRespCodeBean.errorNetwork());
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onLoginError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onFailure(new CommonRespCodeBean(errorCode, errorMsg));
        }
        // Error code 1007 never gets a dialog, and repeat errors within the fast-double-click
        // window are suppressed; the listener is notified in every case.
        if (errorCode != 1007
                && !ConditionUtils.isFastDoubleClick()) {
            showNetworkBadDialog(ErrorBean.get(errorCode));
        }
    }

    @Override
    public void showMaintenanceDialog(LoginResponse data) {
        MaintenanceDialog dialog = new MaintenanceDialog();
        dialog.showMaintenance(activity,data.maintenanceContent);
        // Assigned after the dialog is shown, so it is in place only if the user confirms
        // afterwards; the dialog's own handler also kills the process.
        dialog.callback = new MaintenanceDialog.MaintenanceListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onFailure(CommonRespCodeBean.errorInitMaintenance());
                }
            }
        };
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginController.class);
                if (listener != null) {
                    listener.onFailure(CommonRespCodeBean.errorExitGame());
                }
                // Uses the controller's activity at click time, which may differ from the one the
                // dialog was shown on.
                AppUtils.killAllProcess(activity);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show(activity,bean.getStatusCode());
    }

    /**
     * After this, presenter callbacks find no listener and report nothing.
     */
    public final void reset() {
        this.activity = null;
        this.listener = null;
    }

    public static final int STATE_IDLE = 0;
}
