/*
 * Static bridge entry points that take JSON text messages from NativeManager and forward them to
 * the BtLoganManager singleton. Each method logs its raw message, parses it with
 * NativeManager.convertToJsonMap, pulls the needed field and calls the matching manager method. It
 * passes NativeManager.getActivity() where an Activity is needed. Upload results travel back the
 * other way: the shared static listener turns each result into a JSON map and sends it through
 * NativeManager.sendMessage.
 */
package com.garvobex.logan.wrap;

import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;

import java.util.HashMap;
import java.util.Map;

public class BTLoganWrap {

    private static final String TAG = "BTLoganWrap";

    private static final String UPLOAD_RESULT_KEY = "key_sdk_upload_logan";

    private static final BtLoganGlobalListener listener = new BtLoganGlobalListener() {
        @Override
        public void onUploadResult(int statusCode, String statusDesc, String taskId) {
            Map<String, Object> resultMap = new HashMap<>();
            // msgkey tags the message as an upload result; the other three fields mirror the
            // callback arguments.
            resultMap.put("msgkey", UPLOAD_RESULT_KEY);
            resultMap.put("statusCode", statusCode);
            resultMap.put("statusDesc", statusDesc);
            resultMap.put("taskId", taskId);
            NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
        }
    };

    public static void init(String msg) {
        Log.d(TAG, "init " + msg);
        // The message text is only logged. init registers the shared listener, and privacy is
        // marked as checked after that.
        BtLoganManager.getInstance().init(NativeManager.getActivity(), listener);
        BtLoganManager.getInstance().setPrivacyChecked();
    }

    public static void logUnity(String msg) {
        Log.d(TAG, "logUnity " + msg);
        Map<String, Object> args = NativeManager.convertToJsonMap(msg);
        String log = (String) args.get("log");
        BtLoganManager.getInstance().logUnity(log);
    }

    public static void setDeviceCode(String msg) {
        Log.d(TAG, "setDeviceCode " + msg);
        Map<String, Object> args = NativeManager.convertToJsonMap(msg);
        String deviceCode = (String) args.get("deviceCode");
        BtLoganManager.getInstance().setDeviceCode(deviceCode);
    }

    public static void upload(String msg) {
        Log.d(TAG, "upload " + msg);
        Map<String, Object> args = NativeManager.convertToJsonMap(msg);
        String userId = (String) args.get("userId");
        Object showDialogObj = args.get("showDialog");
        // showDialog defaults to true when the key is absent. A present value is cast to boolean,
        // so it must be a JSON boolean.
        boolean showDialog = true;
        if(null != showDialogObj){
            showDialog = (boolean) showDialogObj;
        }
        BtLoganManager.getInstance().upload(NativeManager.getActivity(), userId, showDialog);
    }

}
