/*
 * Static entry points that take JSON-string parameters, turn them into requests and settings for
 * QuestionnaireManager, and forward web view open, close and callback calls to UnityWebBridge.
 * Each one-argument overload that has a two-argument form passes NativeManager.getActivity() to
 * it. Results go back the other way: notifyQuestionnaireList, and the count callback installed by
 * registerQuestionnaireCallbackWithFilter, build a map tagged with a msgkey, convert it to JSON
 * and pass it to NativeManager.sendMessage. openQuestionViewV4 installs a close listener before
 * opening the view, so that closing the page starts a delayed refresh of unanswered surveys.
 */
package com.jalsania.questionnaire;

import android.app.Activity;
import android.util.Log;

import com.jalsania.android.webview.bridge.unity.UnityWebBridge;
import com.jalsania.android.webview.bridge.unity.WebBridgeListener;
import com.jalsania.bridge.NativeManager;
import com.jalsania.questionnaire.model.SurveyListReq;
import com.jalsania.sdk.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BTQuestionnaireWrap {
    public static final String TAG = "BTQuestionnaireWrap";
    /**
     * Message keys written into the msgkey field, so the receiver of NativeManager.sendMessage can
     * tell the full list notification from the finished and unfinished count notification.
     */
    public static final String NOTIFY_QUESTIONNAIRE_LIST_KEY = "questionnaireInfo";
    public static final String NOTIFY_QUESTIONNAIRE_LIST_COUNT = "questionnaireNumInfo";

    public static void requestQuestionInfo(String param) {
        requestQuestionInfo(param, NativeManager.getActivity());
    }

    public static void requestQuestionInfo(String param, Activity activity) {
        Log.d(TAG, "QuestionnaireWrap surveyList param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // Fields missing from the JSON take the defaults given here. gameId, coChannelId,
        // platformId, serverId and sign become null, and every other field becomes an empty
        // string.
        SurveyListReq req = new SurveyListReq()
                .setGameId(safeGetValue(paramMap, "gameId", null))
                .setCoChannelId(safeGetValue(paramMap, "coChannelId", null))
                .setPlatformId(safeGetValue(paramMap, "platformId", null))
                .setServerId(safeGetValue(paramMap, "serverId", null))
                .setRoleId(safeGetValue(paramMap, "roleId", ""))
                .setExt(safeGetValue(paramMap, "ext", ""))
                .setExt1(safeGetValue(paramMap, "ext1", ""))
                .setExt2(safeGetValue(paramMap, "ext2", ""))
                .setAppCode(safeGetValue(paramMap, "appCode", ""))
                .setTimestamp(safeGetValue(paramMap, "timestamp", ""))
                .setNotifyUrl(safeGetValue(paramMap, "notifyUrl", ""))
                .setSign(safeGetValue(paramMap, "sign", null));

        // Short codes are mapped to locale tags: "zh" becomes "zh-CN", "tw" becomes "zh-TW" and
        // "kr" becomes "ko". Any other value, such as "en", passes through unchanged, and a
        // missing lang means "zh-CN".
        String lang = safeGetValue(paramMap, "lang", "zh-CN");
        switch (lang) {
            case "zh":
                lang = "zh-CN";
                break;
            case "tw":
                lang = "zh-TW";
                break;
            case "kr":
                lang = "ko";
                break;
            default:
                break;
        }
        req.setLang(lang);
        QuestionnaireManager.surveyList(activity, req);
    }

    public static void setServerUrl(String param) {
        setServerUrl(param, NativeManager.getActivity());
    }

    public static void setServerUrl(String param, Activity activity) {
        Log.d(TAG, "QuestionnaireWrap surveyList param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // A missing serverUrl key is passed on as an empty string.
        QuestionnaireManager.setServerUrl(safeGetValue(paramMap, "serverUrl", ""));
    }


    /**
     * Sends the survey list result back through NativeManager as JSON. The message has msgkey
     * questionnaireInfo, the status code and description, and the raw info string under value.
     */
    public static void notifyQuestionnaireList(String info, int statusCode, String statusDesc) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgkey", NOTIFY_QUESTIONNAIRE_LIST_KEY);
        map.put("statusCode", statusCode);
        map.put("statusDesc", statusDesc);
        map.put("value", info);
        NativeManager.sendMessage(NativeManager.convertToJsonString(map));
    }

    /**
     * Returns the map entry cast to the caller's type, or defaultValue when the key is absent or
     * mapped to null. The cast is unchecked, so the entry's type is not verified here.
     */
    private static <T> T safeGetValue(Map<String, Object> paramMap, String key, T defaultValue) {
        T value = (T) paramMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public static void openQuestionView(String param) {
        openQuestionView(param, NativeManager.getActivity());
    }

    public static void openQuestionView(String param, Activity activity) {
        Log.d(TAG, "openUrl param = " + param);
        JSONObject paramJson = null;
        // Only a parse failure leaves paramJson null and stops before opening. If the JSON parses
        // but has no url, getString throws after paramJson is already assigned, so the view is
        // still opened.
        try {
            paramJson = new JSONObject(param);
            String originUrl = paramJson.getString("url");
            paramJson.put("url", originUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        if (paramJson == null) {
            Log.e(TAG, "combineDeviceInfo error");
            return;
        }

        // UnityWebBridge receives the original param string, not paramJson.
        UnityWebBridge.openWebView(param, activity);
    }

    public static void closeQuestionView(String param) {
        closeQuestionView(param, NativeManager.getActivity());
    }

    public static void setDelaySeconds(String param) {
        setDelaySeconds(param, NativeManager.getActivity());
    }

    public static void setDelaySeconds(String param, Activity activity) {
        Log.d(TAG, "setDelaySeconds param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // When delaySeconds is absent, the current default is passed back in, so the setting stays
        // unchanged.
        QuestionnaireManager.setDefaultDelaySecond(safeGetValue(paramMap, "delaySeconds", QuestionnaireManager.getDefaultDelaySecond()));
    }

    public static void closeQuestionView(String param, Activity activity) {
        Log.d(TAG, "closeQuestionnaire param = " + param);
        UnityWebBridge.closeWebView(param);
    }

    public static void callbackWebView(String param) {
        callbackWebView(param, NativeManager.getActivity());
    }

    public static void callbackWebView(String param, Activity activity) {
        Log.d(TAG, "callbackWebView param = " + param);
        UnityWebBridge.callbackWebView(param);
    }


    public static void setDelaySecondsV4(String param) {
        Log.d(TAG, "setDelaySecondsV4 param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // Unlike setDelaySeconds, a missing delaySeconds sets the V4 delay to 0.
        QuestionnaireManager.setDefaultDelaySecondV4(safeGetValue(paramMap, "delaySeconds", 0));
    }

    public static void openQuestionViewV4(String param) {
        openQuestionViewV4(param, NativeManager.getActivity());
    }

    public static void openQuestionViewV4(String param, Activity activity) {
        // The listener is set before openQuestionView so that it is in place when the page closes.
        // getAction and postAction ignore their input.
        UnityWebBridge.setActionListener(new WebBridgeListener() {
            @Override
            public void getAction(Map<String, String> action) {

            }

            @Override
            public void postAction(Map<String, String> action) {

            }

            @Override
            public void beforeCloseAction() {
                // The listener removes itself first, so a web view opened later without this
                // listener does not start this refresh. It then schedules, with a 500 ms delay
                // through ThreadUtils, a call asking QuestionnaireManager to update unanswered
                // surveys with true.
                UnityWebBridge.setActionListener(null);
                ThreadUtils.runOnSingleThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        QuestionnaireManager.updateUnansweredSurveys(true);
                    }
                }, 500L);
            }
        });
        openQuestionView(param, activity);
    }

    public static void reportPlayerStatusChange(String param) {
        Log.d(TAG, "updateLogicDate param = " + param);
        QuestionnaireManager.reportPlayerStatusChange(param);
    }

    public static void registerQuestionnaireCallbackWithFilter(String param) {
        Log.d(TAG, "registerQuestionnaireCallbackWithFilter param = " + param);
        // A count callback is created only when none is registered, so repeated calls keep the
        // existing one. The callback reports finished and unfinished counts under msgkey
        // questionnaireNumInfo with statusCode 0. The filter param is forwarded on every call.
        QuestionnaireManager.IQuestionnaireCountCallback questionnaireCountCallback = QuestionnaireManager.getQuestionnaireCountCallback();
        if (questionnaireCountCallback == null) {
            QuestionnaireManager.setQuestionnaireCountCallback(new QuestionnaireManager.IQuestionnaireCountCallback() {
                @Override
                public void onQuestionnaireListReceived(int finishCount, int unFinishCount) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("msgkey", NOTIFY_QUESTIONNAIRE_LIST_COUNT);
                    map.put("statusCode", 0);
                    map.put("finished", finishCount);
                    map.put("unfinished", unFinishCount);
                    NativeManager.sendMessage(NativeManager.convertToJsonString(map));
                }
            });
        }
        QuestionnaireManager.registerQuestionnaireCallbackWithFilter(param);
    }

    public static void requestQuestionInfoV4(String param) {
        Log.d(TAG, "QuestionnaireWrap requestQuestionInfoV4 param = " + param);
        QuestionnaireManager.requestQuestionInfoV4(param);
    }

}
