/*
 * Singleton that drives a periodic user-status check and reacts when the check reports the account
 * is no longer valid. The constructor registers it with UserCheckScheduler. start stores the
 * activity, and optionally a listener, and posts the scheduler's check task once while it is not
 * running. Each onBeat asks the UserPresenter's model to check status, and a false result stops
 * the scheduler, notifies the listener and shows the exit dialog. release stops the scheduler the
 * same way without notifying anyone.
 */
package com.m3839.sdk.user;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.anti.CheckUserTask;
import com.m3839.sdk.anti.HeartbeatService;
import com.m3839.sdk.anti.UserCheckScheduler;
import com.m3839.sdk.anti.UserPresenter;
import com.m3839.sdk.anti.UserStatusListener;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.user.listener.UserListener;
import com.openrum.sdk.agent.engine.external.MethodInfo;

/**
 * User management class responsible for user-related functions and state management.
 */
public class UserManager implements UserStatusListener, UserCheckScheduler.UserCheckCallback {

    /**
     * Kept after first creation so repeated failures re-show one dialog instead of stacking new
     * ones.
     */
    private TipDialog tipDialog;
    public UserListener listener;
    private Activity activity;
    /**
     * Built with this manager as its status listener; onBeat casts it back to UserPresenter to
     * reach its model.
     */
    private HeartbeatService presenter = new UserPresenter(this);

    public static final class InstanceHolder {
        public static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserManager() {
        // Runs once, when the singleton is first created, so scheduler callbacks arrive even
        // before start is called.
        UserCheckScheduler.getInstance().addCallback(this);
    }

    /**
     * Shows a dialog telling the user that the account has logged in on another device;
     * confirming it exits the game.
     */
    private void showUserExceptionDialog() {
        // The first call builds and shows the dialog; later calls only show it again when it is
        // not visible.
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("温馨提示")
                    .setContent("账号已在新设备登录，点击确定退出游戏")
                    .setConfirm("确定")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MethodInfo.onClickEventEnter(view, UserManager.class);
                            if (listener != null) {
                                listener.onGameExit();
                            }
                            // Uses the activity stored by the most recent start call.
                            AppUtils.killAllProcess(activity);
                            MethodInfo.onClickEventEnd();
                        }
                    })
                    .show(activity);
        } else if (!tipDialog.isVisible()) {
            tipDialog.show(activity);
        }
    }

    @Override
    public boolean isFinishing() {
        // Reports not finishing regardless of the stored activity's state.
        return false;
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
    }

    @Override
    public void onBeat() {
        UserPresenter userPresenter = (UserPresenter) presenter;
        try {
            // Any exception from starting the check is printed and swallowed, so onBeat never
            // throws to its caller.
            userPresenter.model.checkUserStatus(new CheckUserTask(userPresenter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckUserResult(boolean userCheckError) {
        // Only a false result triggers shutdown; true leaves the scheduler running.
        if(!userCheckError) {
            //user check error
            UserCheckScheduler scheduler = UserCheckScheduler.InstanceHolder.INSTANCE;
            // Stopping takes all three steps: clear running, set stopped, and remove the pending
            // check task. Clearing running also lets a later start post the task again.
            scheduler.running = false;
            scheduler.stopped = true;
            scheduler.handler.removeCallbacks(scheduler.checkTask);
            if (listener != null) {
                listener.onUserStatusError();
            }
            showUserExceptionDialog();
        }
    }

    @Override
    public void onCheckUserFailed(int code, String msg) {
    }

    /**
     * Stops the periodic user status check.
     */
    public void release() {
        UserCheckScheduler scheduler = UserCheckScheduler.InstanceHolder.INSTANCE;
        scheduler.running = false;
        scheduler.stopped = true;
        scheduler.handler.removeCallbacks(scheduler.checkTask);
    }

    public void start(Activity activity, UserListener listener) {
        // Stores the listener before delegating; the one-argument overload keeps whatever listener
        // was set earlier.
        this.listener = listener;
        start(activity);
    }

    public void start(Activity activity) {
        this.activity = activity;
        UserCheckScheduler scheduler = UserCheckScheduler.InstanceHolder.INSTANCE;
        // Repeated start calls while running only update the activity, so the check task is never
        // queued twice.
        if (!scheduler.running) {
            scheduler.handler.post(scheduler.checkTask);
            scheduler.running = true;
            scheduler.stopped = false;
        }
    }
}
