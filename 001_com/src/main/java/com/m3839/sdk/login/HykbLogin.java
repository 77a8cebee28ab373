package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

/**
 * Entry of the HYKB SDK: init (LoginController), user login (LoginManager) and the account check
 * (UserManager, started by a login).
 */
public final class HykbLogin {
    private static HykbV2InitListener initListener;

    /**
     * The dialogs report to a HykbInitListener; their errors reach the listener given to init.
     */
    private static final HykbInitListener INIT_LISTENER = new HykbInitListener() {
        @Override
        public void onInitError(int code, String msg) {
            if (initListener != null) {
                initListener.onFailed(code, msg);
            }
        }
    };

    /**
     * @param orientation 0 landscape, 1 portrait; the SDK's dialogs size themselves, so it is not
     *                    used here
     */
    public static void init(Activity activity, String gameId, int orientation, final HykbV2InitListener listener) {
        initListener = listener;
        CommonMananger.getInstance().init(activity, gameId);
        LoginController.getInstance().startLogin(activity, new LoginListener() {
            @Override
            public void onSuccess(LoginResponse data) {
                listener.onSucceed();
            }

            @Override
            public void onFailure(CommonRespCodeBean bean) {
                listener.onFailed(bean.getCode(), bean.getMsg());
            }

            @Override
            public void onReady() {
                listener.onSucceed();
            }
        });
    }

    /**
     * Null until init has been called.
     */
    public static HykbInitListener getInitListener() {
        return initListener == null ? null : INIT_LISTENER;
    }

    public static void setUserListener(HykbUserListener listener) {
        LoginManager.getInstance().userListener = listener;
    }

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static HykbUser getUser() {
        return LoginManager.getInstance().user;
    }

    public static void login(Activity activity) {
        LoginManager.getInstance().doLoginInternal(activity);
    }

    public static void logout(Activity activity) {
        LoginManager.getInstance().logout();
    }

    public static void releaseSDK() {
        LoginManager.getInstance().logout();
        LoginController.getInstance().reset();
    }
}
