/* Stand-in for the carrier one-key login SDK: there is no SIM card, so the environment check and the login answer code 600007 through onTokenFailed, unless a test hands in the token results (JSON): a check delivers the first of them, a login the rest. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_AUTH_PAGE_SHOWN = "600001";
    private static final String CODE_ENV_AVAILABLE = "600024";
    private static final String NO_SIM_RESULT = "{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}";

    private static PhoneNumberAuthHelper instance;
    private static final List<String> nextTokenResults = new ArrayList<>();

    /** Test hook: the token results (JSON with code, msg, token, vendorName) to come, in order: checkEnvAvailable delivers the first, getLoginToken all that are left. */
    public static void setNextTokenResults(String... results) {
        nextTokenResults.clear();
        nextTokenResults.addAll(Arrays.asList(results));
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    private TokenResultListener tokenResultListener;
    private boolean envAvailable;
    private String carrierName = "";

    private PhoneNumberAuthHelper() {
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenResultListener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void checkEnvAvailable(int serviceType) {
        envAvailable = false;
        deliverTokenResults(1);
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (envAvailable) {
            listener.onTokenSuccess(carrierName);
        } else {
            listener.onTokenFailed(carrierName, NO_SIM_RESULT);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        deliverTokenResults(Integer.MAX_VALUE);
    }

    public String getCurrentCarrierName() {
        return carrierName;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private void deliverTokenResults(int count) {
        List<String> results = new ArrayList<>();
        while (results.size() < count && !nextTokenResults.isEmpty()) {
            results.add(nextTokenResults.remove(0));
        }
        if (results.isEmpty()) {
            results.add(NO_SIM_RESULT);
        }
        for (String result : results) {
            String code = "";
            try {
                JSONObject json = new JSONObject(result);
                code = json.optString("code");
                if (json.has("vendorName")) {
                    carrierName = json.optString("vendorName");
                }
            } catch (JSONException e) {
                // an unreadable result is still handed on, as a failure
            }
            if (CODE_ENV_AVAILABLE.equals(code)) {
                envAvailable = true;
            }
            if (tokenResultListener == null) {
                continue;
            }
            if (CODE_SUCCESS.equals(code) || CODE_AUTH_PAGE_SHOWN.equals(code) || CODE_ENV_AVAILABLE.equals(code)) {
                tokenResultListener.onTokenSuccess(result);
            } else {
                tokenResultListener.onTokenFailed(result);
            }
        }
    }
}
