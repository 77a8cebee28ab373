/*
 * Receives JSON strings from page scripts through postMessage and converts each into a key-value
 * map. ActionFactory builds the matching Action from the map, and the Action runs against the
 * owning WebView. The optional listener is then told about the raw message. Actions reach back
 * through this object for the listener, so a close request from a page ends at
 * JsInterfaceListener.onCloseWebView.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalsania.sdk.common.utils.webview.Constant;
import com.jszc.sdk.entity.CustomJsInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现与Js交互的类
 *
 */
public class DefaultJsInterface implements CustomJsInterface {

    private final WebView mWebView;
    private JsInterfaceListener mListener;

    private Activity mActivity;

    public interface JsInterfaceListener {

        /**
         * 接收到js的消息
         *
         * @param json params json format
         */
        void onReceiveMessage(String json);

        /**
         * js要求关闭WebView
         */
        void onCloseWebView();
    }

    /**
     * Without an Activity, openLink messages are logged and dropped.
     */
    public DefaultJsInterface(WebView webView) {
        mWebView = webView;
    }

    public DefaultJsInterface(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    /**
     * Called on the WebView's bridge thread rather than the UI thread, which is why actions post
     * their UI work themselves. Any exception, including a failed cast in the factory, is logged,
     * and the listener is skipped for that message.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        Log.d(Constant.TAG, "postMessage json = " + json);
        try {
            Map<String, Object> map = convertToJsonMap(json);
            Action action = ActionFactory.createAction(map, getVersion(), mActivity, this);
            if (action != null) {
                action.handle(map, mWebView);
            }

            if (mListener != null) {
                mListener.onReceiveMessage(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Constant.TAG, "postMessage error msg = " + e.getMessage());

        }
    }

    /**
     * 将json的值转为map
     * @param json 要转换的json字符串
     * @return map，string是json的key，object是json的value
     */
    public static Map<String, Object> convertToJsonMap(String json) {
        // Invalid JSON yields an empty map rather than an exception, so postMessage finds no
        // _action, runs nothing, and still notifies the listener. Values keep their JSONObject
        // types, so nested objects stay JSONObject and numbers stay numeric.
        Map<String, Object> map = new HashMap<>();

        try {
            JSONObject jsonObject  = new JSONObject(json);
            Iterator<String> keyItr = jsonObject.keys();
            String key;
            Object value;
            while (keyItr.hasNext()) {
                key = keyItr.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    public void setListener(JsInterfaceListener listener) {
        mListener = listener;
    }

    public JsInterfaceListener getListener() {
        return mListener;
    }

    /**
     * Passed to every Action as its SDK version; GetAction returns it to the page for getVersion.
     */
    public String getVersion() {
        return "v1";
    }
}
