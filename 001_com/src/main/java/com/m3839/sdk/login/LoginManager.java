/*
 * A singleton drives user login in three steps: doLoginInternal attaches an AuthorizeFragment
 * whose result callback feeds login, login posts the returned extras to /login, and a successful
 * answer builds the HykbUser, tells userListener, then starts UserManager with this manager as its
 * UserListener. The user field is the session state that HykbLogin.getUser reads and that logout
 * and onUserStatusError clear.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.http.HttpCallback;
import com.m3839.sdk.common.http.HttpClient;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * User login: the HYKB app authorizes through AuthorizeFragment, the service turns its answer
 * into the signed-in user, and the account check starts.
 */
public final class LoginManager implements UserListener {
    /**
     * The same tag finds a stale authorize fragment and adds the new one, so a new login replaces
     * the earlier fragment rather than stacking on it.
     */
    public static final String FRAGMENT_TAG = "AuthorizeFragment";
    /**
     * Code of an authorization the user did not complete.
     */
    public static final int CODE_AUTHORIZE_CANCEL = 2006;

    /**
     * Null until a /login call succeeds; set back to null by logout and by onUserStatusError.
     */
    public HykbUser user;
    public HykbUserListener userListener;
    /**
     * The activity of the latest doLoginInternal call; it is handed to UserManager when the /login
     * answer arrives.
     */
    private Activity activity;

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, which is thread-safe
     * without locking.
     */
    public static final class InstanceHolder {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Adds a new AuthorizeFragment, which starts the HYKB app, in place of any earlier one.
     */
    public void doLoginInternal(final Activity activity) {
        this.activity = activity;
        final AuthorizeFragment fragment = new AuthorizeFragment();
        fragment.setCallback(new AuthorizeFragment.ResultCallback() {
            @Override
            public void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
                // The fragment removes itself before the result is handled, whatever the outcome.
                activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                // Only RESULT_OK with an Intent goes on to the service; a cancel, any other code
                // or missing data all report 2006 when a listener is set.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    login(data);
                } else if (userListener != null) {
                    userListener.onLoginFailed(CODE_AUTHORIZE_CANCEL, "取消授权");
                }
            }
        });
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            transaction.remove(old);
        }
        // Removing the old fragment and adding the new one share one transaction;
        // commitAllowingStateLoss keeps the commit from throwing after the activity has saved its
        // state.
        transaction.add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Sends the HYKB app's answer (extras user_id, nick, type, access_token) to the service.
     */
    private void login(Intent data) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", CommonMananger.getInstance().getGameId());
        // A missing extra is put into the map as a null value.
        params.put("user_id", data.getStringExtra("user_id"));
        params.put("nick", data.getStringExtra("nick"));
        params.put("type", data.getStringExtra("type"));
        params.put("access_token", data.getStringExtra("access_token"));
        HttpClient.post("/login", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject d) {
                // optString yields "" for absent keys, so a partial answer still builds a user,
                // with empty fields.
                user = new HykbUser(d.optString("user_id"), d.optString("token"), d.optString("nick"),
                        d.optString("type"), d.optString("access_token"));
                if (userListener != null) {
                    userListener.onLoginSucceed(user);
                }
                // LoginManager.this is needed because a plain this here is the HttpCallback; the
                // account check then reports back through onUserStatusError and onGameExit.
                UserManager.getInstance().start(activity, LoginManager.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the user field keeps its previous value.
                if (userListener != null) {
                    userListener.onLoginFailed(code, msg);
                }
            }
        });
    }

    public void logout() {
        user = null;
        // Also releases UserManager, the counterpart of the start call made after a successful
        // login.
        UserManager.getInstance().release();
    }

    /**
     * The account check found the account signed in elsewhere.
     */
    @Override
    public void onUserStatusError() {
        // Only the user is dropped; userListener is not told here.
        user = null;
    }

    @Override
    public void onGameExit() {
        // Null when HykbLogin.init has not run, and then the exit is dropped; otherwise the error
        // goes through HykbLogin's internal listener to the game's HykbV2InitListener.onFailed.
        HykbInitListener listener = HykbLogin.getInitListener();
        if (listener != null) {
            CommonRespCodeBean bean = CommonRespCodeBean.errorExitGame();
            listener.onInitError(bean.getCode(), bean.getMsg());
        }
    }
}
