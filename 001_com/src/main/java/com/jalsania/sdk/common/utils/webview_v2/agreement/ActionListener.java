/*
 * Declares four callbacks, one per action kind, each receiving the action name, its raw parameter
 * string and the parsed parameter map.
 */
package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * Action回调接口
 */
public interface ActionListener {

    void getAction(String actionName, String actionParams, Map<String, Object> params);

    void postAction(String actionName, String actionParams, Map<String, Object> params);

    void goAction(String actionName, String actionParams, Map<String, Object> params);

    void callAction(String actionName, String actionParams, Map<String, Object> params);
}
