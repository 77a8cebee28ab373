/*
 * Carries out call messages by target. back steps the WebView history, toast shows the content
 * string, close forwards to the interface listener's onCloseWebView, and openLink hands an http or
 * https URL to an external app. Targets match ignoring case, and unknown targets are ignored.
 * back, toast and openLink post their work to the UI thread, while close calls the listener on the
 * calling thread.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview.Constant;

import java.util.Map;

/**
 *
 * call动作的处理者
 *
 */

public class CallAction extends Action {

    public CallAction(ActionBuilder builder) {
        super(builder);
    }

    @Override
    public void handle(Map<String, Object> map, final WebView view) {
        String target = getTarget();
        if ("back".equalsIgnoreCase(target)) {
            backTarget(view);
        } else if ("toast".equalsIgnoreCase(target)) {
            toastTarget(view, map);
        } else if ("close".equalsIgnoreCase(target)) {
            closeTarget();
        } else if ("openLink".equalsIgnoreCase(target)) {
            openLinkTarget(map);
        }
    }

    /**
     * Does nothing when no interface or listener is attached; otherwise the listener runs on
     * whatever thread called handle.
     */
    private void closeTarget () {
        DefaultJsInterface jsInterface = getJsInterface();
        if (jsInterface == null) {
            return;
        }
        DefaultJsInterface.JsInterfaceListener listener = jsInterface.getListener();
        if (listener != null) {
            listener.onCloseWebView();
        }
    }

    /**
     * 打开一个外部链接
     * @param map 参数列表
     */
    private void openLinkTarget(Map<String, Object> map) {
        // The Activity is needed both for the package manager lookup and to start the intent.
        if (getmActivity() == null) {
            Log.d(Constant.TAG, "持有的Activity为null");
            return;
        }
        Object value = map.get("url");
        if (value instanceof String) {
            final String url = (String)value;
            // Only values starting with http pass, which admits both http and https; an empty,
            // missing or non-string url is dropped.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                Log.d(Constant.TAG, "openLinkTarget，url格式错误 url = " + url);
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity returns null when no installed app handles the URL; the link
                    // is then only logged, rather than letting startActivity throw.
                    if (intent.resolveActivity(getmActivity().getPackageManager()) != null) {
                        getmActivity().startActivity(intent);
                    } else {
                        Log.d(Constant.TAG, "openLinkTarget: 没有可用的浏览器应用程序");
                    }
                }
            });
        }

    }
    private void backTarget (final WebView view) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At the first page of history nothing happens, and the view is not closed.
                if (view.canGoBack()) {
                    view.goBack();
                }
            }
        });
    }

    private void toastTarget(final WebView view, Map<String, Object> map) {
        // A non-string content value, such as a number, shows no toast.
        Object value = map.get("content");
        if (value instanceof String) {
            final String toastContent = (String)value;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(view.getContext(), toastContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
