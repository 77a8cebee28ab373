/*
 * Forwards update-related calls from the native bridge to LebianSdk. queryUpdate starts a check
 * whose result comes back through one shared callback. That callback wraps the code in a
 * msgkey-tagged map and sends it as JSON via NativeManager.sendMessage. The remaining methods read
 * state from LebianSdk synchronously, and they ignore their parameter apart from logging it.
 */
package com.jalsania.lebian.library;

import android.text.TextUtils;
import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.galtenor.lbsdk.IQueryUpdateCallback;
import com.galtenor.lbsdk.LebianSdk;

import java.util.HashMap;
import java.util.Map;

public class LebianRegengWrap {
    private static final String TAG = "BTLBWrap";
    /**
     * 回调键名
     */
    private static final String KEY_LB_UPDATE_RESULT = "key_sdk_update_result";
    /**
     * 乐变返回参数键名
     */
    private static final String RESULT_KEY_CODE = "statusCode";
    private static final String RESULT_KEY_DESC = "statusDesc";

    /**
     * Shared across all queryUpdate calls. For example, result 1 is sent as {msgkey:
     * "key_sdk_update_result", statusCode: 1, statusDesc: "code = 1"}.
     */
    private static final IQueryUpdateCallback mQueryUpdateCallback = new IQueryUpdateCallback() {
        @Override
        public void onUpdateResult(int result) {
            Log.i(TAG, "LebianRegengWrap onUpdateResult result = " + result);
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("msgkey", KEY_LB_UPDATE_RESULT);
            resultMap.put(RESULT_KEY_CODE, result);
            resultMap.put(RESULT_KEY_DESC, "code = " + result);

            NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
        }
    };


    /**
     * 查询更新
     */
    public static void queryUpdate(String param) {
        Log.i(TAG, "LebianRegengWrap queryUpdate param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        String tag = (String) paramMap.get("tag");
        // A missing key and an empty string both end up as null, because TextUtils.isEmpty is true
        // for null and for "".
        if (TextUtils.isEmpty(tag)) {
            tag = null;
        }
        LebianSdk.queryUpdate(NativeManager.getContext(), mQueryUpdateCallback, tag);
    }

    /**
     * 获取原包信息
     */
    public static void getHostPackageInfo(String param) {
        Log.i(TAG, "LebianRegengWrap getHostPackageInfo param = " + param);
        // The host package info is only written to the log; the method returns nothing.
        Log.i(TAG, "LebianRegengWrap getHostPackageInfo hostPackageInfo = "
                + LebianSdk.getHostPackageInfo(NativeManager.getContext()));
    }

    /**
     * 获取是否更新过
     */
    public static boolean afterUpdate(String param) {
        Log.i(TAG, "LebianRegengWrap afterUpdate param = " + param);
        boolean res = LebianSdk.afterUpdate();
        Log.i(TAG, "LebianRegengWrap afterUpdate afterUpdate = " + res);
        return res;
    }

    /**
     * 获取新的资源文件目录
     */
    public static String getNewResPath(String param) {
        Log.i(TAG, "LebianRegengWrap getNewResPath param = " + param);
        String res = LebianSdk.getNewResPath(NativeManager.getContext());
        Log.i(TAG, "LebianRegengWrap getNewResPath param = " + param);
        return res;
    }

    /**
     * 设置隐私协议已确认
     */
    public static void setPrivacyChecked(String param) {
        Log.i(TAG, "LebianRegengWrap setPrivacyChecked param = " + param);
        // Unlike the other calls, this one needs the current activity's Application rather than
        // the context from NativeManager.
        LebianSdk.setPrivacyChecked(NativeManager.getActivity().getApplication());
    }
}
