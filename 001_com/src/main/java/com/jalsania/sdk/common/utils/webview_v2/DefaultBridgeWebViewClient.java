package com.jalsania.sdk.common.utils.webview_v2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsania.sdk.common.utils.webview_v2.agreement.WebViewV2Constant;

import java.net.URISyntaxException;

/**
 * BridgeWebView的默认WebViewClient
 * http/https由WebView自行加载，intent://交给系统打开，其余链接交给lastInterceptUrl
 */
public class DefaultBridgeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptUrl(view, url);
    }

    /**
     * The request-based overload (API 24 and later) and the older String overload both end in
     * interceptUrl, so every Android version follows the same routing rules.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return interceptUrl(view, request.getUrl().toString());
    }

    private boolean interceptUrl(WebView view, String url) {
        if (url == null) {
            return lastInterceptUrl(view, null);
        }
        if (url.startsWith(WebViewV2Constant.HTTP_SCHEME) || url.startsWith(WebViewV2Constant.HTTPS_SCHEME)) {
            // Returning false lets the WebView load the http or https page itself.
            return false;
        }
        if (url.startsWith(WebViewV2Constant.INTENT_SCHEME)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding CATEGORY_BROWSABLE and clearing the component and selector means the
                // system chooses among activities that accept browsable links, rather than
                // starting a component named inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.getContext().startActivity(intent);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                Log.e(WebViewV2Constant.TAG, "intent url error: " + e.getMessage());
            }
            return true;
        }
        return lastInterceptUrl(view, url);
    }

    /**
     * 非http/https/intent链接的最后处理，默认交给能打开此链接的应用
     * @return true 已处理，WebView不再加载
     */
    public boolean lastInterceptUrl(WebView view, String url) {
        if (url == null) {
            return true;
        }
        try {
            // A URL that no app can open is only logged, and true is still returned below.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(WebViewV2Constant.TAG, "no activity for url: " + url);
        }
        return true;
    }
}
