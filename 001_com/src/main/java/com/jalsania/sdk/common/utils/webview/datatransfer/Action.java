/*
 * Base type for handling one decoded bridge message. ActionBuilder collects the action type,
 * target, callback name, SDK version string, Activity and DefaultJsInterface, and a subclass
 * constructor copies them into read-only fields. Subclasses branch on the target inside handle.
 * They may reply to the page through callBackJs, which calls the JavaScript function named by the
 * callback with a single string argument.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview.Constant;

import java.util.Map;

/**
 *
 * 用于处理调用的类,每个action只都有唯一的target,根据不同的task处理不同的逻辑
 *
 */

public abstract class Action {

    /** JS模版 */
    public static final String JS_TEMPLATE = "javascript:%1$s('%2$s')";

    private String action;
    private String target;
    /**
     * Name of the page function that callBackJs invokes; it comes from the message's _cb key and
     * may be null.
     */
    private String callBack;
    private String jsSDKVersion;

    private DefaultJsInterface jsInterface;

    private Activity mActivity;

    public Action (ActionBuilder builder) {
        this.action = builder.action;
        this.target = builder.target;
        this.callBack = builder.callBack;
        this.jsSDKVersion = builder.jsSDKVersion;
        this.mActivity = builder.mActivity;
        this.jsInterface = builder.jsInterface;
    }

    public String getAction () {
        return action;
    }

    public String getTarget () {
        return target;
    }

    public String getCallBack () {
        return callBack;
    }

    public String getJsSDKVersion () {
        return jsSDKVersion;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public DefaultJsInterface getJsInterface() {
        return jsInterface;
    }

    /**
     * Replies are sent only on API 19 and later, where evaluateJavascript exists; on older devices
     * the result is dropped. Backslashes are doubled so the string literal keeps them, and a null
     * result becomes the text null. Example: callback onVer and result v1 produce
     * javascript:onVer('v1').
     */
    public void callBackJs(WebView view, String result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final String js = String.format(JS_TEMPLATE, getCallBack(), String.valueOf(result).replace("\\", "\\\\"));
            Log.d(Constant.TAG, "callBackJs js = " + js);
            // handle can be reached from the bridge thread, but WebView calls belong on the UI
            // thread, so evaluation is posted there.
            ThreadUtils.runOnUiThread(() -> view.evaluateJavascript(js, null));
        }
    }

    /**
     * Receives the full message map and the WebView that got the message; implementations choose
     * their behaviour by getTarget.
     */
    public abstract void handle (Map<String, Object> map, WebView view);

    /**
     * Every setter returns the builder; fields left unset stay null in the resulting Action.
     */
    public static class ActionBuilder {
        private String action;
        private String target;
        private String callBack;
        private String jsSDKVersion;

        private Activity mActivity;
        private DefaultJsInterface jsInterface;

        public ActionBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public ActionBuilder setTarget(String target) {
            this.target = target;
            return this;
        }

        public ActionBuilder setCallBack(String callBack) {
            this.callBack = callBack;
            return this;
        }

        public ActionBuilder setJsSDKVersion(String jsSDKVersion) {
            this.jsSDKVersion = jsSDKVersion;
            return this;
        }

        public ActionBuilder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public ActionBuilder setJsInterface(DefaultJsInterface jsInterface) {
            this.jsInterface = jsInterface;
            return this;
        }
    }
}
