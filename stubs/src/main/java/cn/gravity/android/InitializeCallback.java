/* Stand-in for the Gravity Engine analytics SDK: the answer to initialize. */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String errorMsg, JSONObject responseJson);

    void onSuccess(JSONObject responseJson, JSONObject configJson);
}
