/*
 * Turns a decoded bridge message into an Action. It reads the _target, _cb and _action keys and
 * copies them, with the version, Activity and interface, into a builder. It then picks the
 * subclass from the action type, ignoring case.
 */
package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.app.Activity;

import java.util.Map;

public class ActionFactory {

    private static final String TARGET = "_target";
    private static final String CB = "_cb";
    private static final String ACTION_TYPE = "_action";

    /**
     * Returns null when _action is missing or matches none of get, go, post and call. A key
     * holding a non-string JSON value makes its cast throw, and postMessage catches that. Example:
     * {"_action":"CALL","_target":"toast"} yields a CallAction with target toast.
     */
    public static Action createAction(Map<String, Object> map, String version, Activity activity, DefaultJsInterface jsInterface) {
        String target = (String)map.get(TARGET);
        String cb = (String)map.get(CB);
        String actionType = (String)map.get(ACTION_TYPE);
        if (actionType == null) {
            return null;
        }
        Action.ActionBuilder builder = new Action.ActionBuilder()
                .setAction(actionType)
                .setTarget(target)
                .setCallBack(cb)
                .setJsSDKVersion(version)
                .setActivity(activity)
                .setJsInterface(jsInterface);
        if (actionType.equalsIgnoreCase("get")) {
            return new GetAction(builder);
        } else if (actionType.equalsIgnoreCase("go")) {
            return new GoAction(builder);
        } else if (actionType.equalsIgnoreCase("post")) {
            return new PostAction(builder);
        } else if (actionType.equalsIgnoreCase("call")) {
            return new CallAction(builder);
        } else {
            return null;
        }
    }
}
