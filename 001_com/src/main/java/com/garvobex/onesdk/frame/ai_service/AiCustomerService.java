/*
 * Opens the AI customer service web page in the in-app browser. The base URL is read once from
 * HostUtil when the object is built. Each open call URL-encodes the token, role name, server id
 * and game id, joins them into a query string and starts BrowserActivity with the full URL.
 */
package com.garvobex.onesdk.frame.ai_service;

import android.app.Activity;
import android.content.Context;

import com.jalsania.sdk.common.utils.URLUtils;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AiCustomerService {

    private String webUrlCached;

    public AiCustomerService(Context context){
        webUrlCached = HostUtil.getInstance().getAiCustomerWebUrl(context);
    }

    public void openAiCustomer(Activity activity, String token, String roleName,
                                             String serverId, String gameId){
        Map<String, String> params = new HashMap<>();
        try {
            params.put("token", URLEncoder.encode(token, "UTF-8"));
            params.put("roleName", URLEncoder.encode(roleName, "UTF-8"));
            params.put("serverId", URLEncoder.encode(serverId, "UTF-8"));
            params.put("gameId", URLEncoder.encode(gameId, "UTF-8"));
        } catch (Exception e){
            // A null argument makes encode throw, and the exception is logged here. The query then
            // keeps only the keys put before it: for example, a null roleName leaves just token.
            LogUtil.e("openAiCustomer Exception msg = " + e.getMessage(), e);
        }
        String query = URLUtils.buildQuery(params);
        String url = webUrlCached + "?" + query;
        activity.startActivity(BrowserHelper.getUrlIntent(activity, url));
    }
}
