/*
 * Callback that answers a get action by returning a string result built from the action name and
 * parameters.
 */
package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * Action get结果回调接口
 */
public interface GetActionResultListener {

    String getAction(String actionName, String actionParams, Map<String, Object> params);
}
