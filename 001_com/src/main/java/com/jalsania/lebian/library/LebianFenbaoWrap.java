/*
 * Forwards string-parameter calls from the native bridge to LebianSdk's split-package download
 * functions. Each public static method logs its parameter, reads arguments from
 * NativeManager.convertToJsonMap when it needs them, and calls LebianSdk, in most cases with
 * NativeManager.getContext(). Synchronous queries hand LebianSdk's value straight back to the
 * caller. Download and progress requests instead report through two shared static callbacks. Those
 * callbacks build a map tagged with a msgkey, turn it into a JSON string and push it back with
 * NativeManager.sendMessage.
 */
package com.jalsania.lebian.library;

import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.galtenor.lbsdk.IDownloadFullResCallback;
import com.galtenor.lbsdk.IDownloadProportionCallback;
import com.galtenor.lbsdk.LebianSdk;

import java.util.HashMap;
import java.util.Map;

public class LebianFenbaoWrap {

    private static final String TAG = "BTLBWrap";

    /**
     * 回调键名
     */
    private static final String KEY_LB_DIALOG_CALLBACK = "key_lb_sdk_dialog_cb";
    private static final String KEY_LB_MISSING_RESOURCES_CALLBACK = "key_lb_sdk_missing_res_cb";
    private static final String KEY_LB_NETWORK_CHANGE_CALLBACK = "key_lb_sdk_network_change_cb";
    /**
     * Used as the msgkey of messages from mDownloadFullResCallback so the receiver can tell them
     * apart from progress messages.
     */
    private static final String KEY_LB_DOWNLOAD_FULL_RES = "key_sdk_download_full_res";
    private static final String KEY_LB_DOWNLOAD_PROPORTION = "key_sdk_download_proportion";

    /**
     * 乐变返回参数键名
     */
    private static final String RESULT_KEY_CODE = "statusCode";
    private static final String RESULT_KEY_DESC = "statusDesc";
    /**
     * Only the proportion callback fills this key; full-resource results carry just statusCode and
     * statusDesc.
     */
    private static final String RESULT_KEY_PROGRESS = "progress";


    /**
     * One instance is shared by every downloadFullRes call, so results from separate requests all
     * arrive here. For example, code 3 becomes {msgkey: "key_sdk_download_full_res", statusCode:
     * 3, statusDesc: "code = 3"}.
     */
    private static final IDownloadFullResCallback mDownloadFullResCallback = new IDownloadFullResCallback() {
        @Override
        public void onDownloadResult(int code) {
            Log.i(TAG, "onDownloadResult result" + code);
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("msgkey", KEY_LB_DOWNLOAD_FULL_RES);
            resultMap.put(RESULT_KEY_CODE, code);
            resultMap.put(RESULT_KEY_DESC, "code = " + code);

            NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
        }
    };

    /**
     * statusCode is always 0 here, and the value is reported twice, as text and as a number. For
     * example, proportion 45 gives statusDesc "code = 0, result = 45" and progress 45.
     */
    private static final IDownloadProportionCallback mDownloadProportionCallback = new IDownloadProportionCallback() {
        @Override
        public void onDownloadProportion(int proportion) {
            Log.i(TAG, "onDownloadProportion result" + proportion);
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("msgkey", KEY_LB_DOWNLOAD_PROPORTION);
            resultMap.put(RESULT_KEY_CODE, 0);
            resultMap.put(RESULT_KEY_DESC, "code = 0, result = " + proportion);
            resultMap.put(RESULT_KEY_PROGRESS, proportion);

            NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
        }
    };

    /**
     * 请求下载完整包
     */
    public static void downloadFullRes(String param) {
        Log.i(TAG, "LebianFenbaoWrap downloadFullRes param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // The cast throws ClassCastException if the parsed value under "noPrompt" is anything
        // other than a Boolean.
        Boolean noPrompt = (Boolean) paramMap.get("noPrompt");
        // Nothing is returned; the outcome is reported later through mDownloadFullResCallback and
        // NativeManager.sendMessage.
        LebianSdk.downloadFullRes(NativeManager.getContext(), noPrompt, mDownloadFullResCallback);
    }

    /**
     * 二次加载
     */
    public static void twiceLoad(String param) {
        Log.i(TAG, "LebianFenbaoWrap twiceLoad param = " + param);
        // The parameter is only logged; LebianSdk gets nothing but the context.
        LebianSdk.twiceLoad(NativeManager.getContext());
    }


    /**
     * 设置资源释放状态
     */
    public static void setResExtracting(String param) {
        Log.i(TAG, "LebianFenbaoWrap setResExtracting param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // The value must parse as a Boolean, or the cast fails.
        Boolean isExtracting = (Boolean) paramMap.get("isExtracting");
        LebianSdk.setResExtracting(NativeManager.getContext(), isExtracting);
    }

    /**
     * 获取下载成功之后资源文件路径
     */
    public static String getResCachePath(String param) {
        Log.i(TAG, "LebianFenbaoWrap getResCachePath param = " + param);
        // The path comes straight from LebianSdk, with no check or change.
        String res = LebianSdk.getResCachePath(NativeManager.getContext());
        return res;
    }

    /**
     * 获取是否下载完成
     */
    public static boolean isDownloadFinished(String param) {
        Log.i(TAG, "LebianFenbaoWrap isDownloadFinished param = " + param);
        boolean res = LebianSdk.isDownloadFinished(NativeManager.getContext());
        return res;
    }

    /**
     * 获取需要下载文件总大小
     */
    public static long getTotalSize(String param) {
        Log.i(TAG, "LebianFenbaoWrap getTotalSize param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // The "compress" flag is passed through unchanged and selects which total LebianSdk
        // reports.
        Boolean compress = (Boolean) paramMap.get("compress");
        long res = LebianSdk.getTotalSize(NativeManager.getContext(), compress);
        return res;
    }

    /**
     * 获取已下载文件总大小
     */
    public static long getCurrentDlSize(String param) {
        Log.i(TAG, "LebianFenbaoWrap getCurrentDlSize param = " + param);
        long res = LebianSdk.getCurrentDlSize(NativeManager.getContext());
        return res;
    }

    /**
     * 开启下载
     */
    public static void openDownload(String param) {
        Log.i(TAG, "LebianFenbaoWrap openDownload param = " + param);
        LebianSdk.openDownload(NativeManager.getContext());
    }

    /**
     * 关闭下载
     */
    public static void closeDownload(String param) {
        Log.i(TAG, "LebianFenbaoWrap closeDownload param = " + param);
        LebianSdk.closeDownload(NativeManager.getContext());
    }

    /**
     * 单文件下载
     */
    public static int singleFileDownload(String param) {
        Log.i(TAG, "LebianFenbaoWrap singleFileDownload param = " + param);
        Map<String, Object> paramMap = NativeManager.convertToJsonMap(param);
        // The name is taken from the "filename" entry and must be a String in the parsed map.
        String filename = (String) paramMap.get("filename");
        int result = LebianSdk.singleFileDownload(NativeManager.getContext(), filename);
        Log.i(TAG, "LebianFenbaoWrap singleFileDownload result = " + result);
        return result;
    }

    /**
     * 获取下载进度
     */
    public static void getDownloadProportion(String param) {
        Log.i(TAG, "LebianFenbaoWrap getDownloadProportion param = " + param);
        // Progress is not returned; it is reported through mDownloadProportionCallback as a
        // message with a "progress" entry.
        LebianSdk.getDownloadProportion(NativeManager.getContext(), mDownloadProportionCallback);
    }

    /**
     * 是否是轻量级包
     */
    public static boolean isSmallPkg(String param) {
        Log.i(TAG, "LebianFenbaoWrap isSmallPkg param = " + param);
        boolean result = LebianSdk.isSmallPkg(NativeManager.getContext());
        return result;
    }

    /**
     * 获取分包下载状态
     */
    public static int getDownloadStatus(String param) {
        Log.i(TAG, "LebianFenbaoWrap getDownloadStatus param = " + param);
        // Unlike the other calls here, this one passes no context to LebianSdk.
        int result = LebianSdk.getDownloadStatus();
        Log.i(TAG, "LebianFenbaoWrap getDownloadStatus result = " + result);
        return result;
    }

    /**
     * 是否二次加载完成
     */
    public static boolean isTwloadFinished(String param) {
        Log.i(TAG, "LebianFenbaoWrap isTwloadFinished param = " + param);
        boolean result = LebianSdk.isTwloadFinished(NativeManager.getContext());
        Log.i(TAG, "LebianFenbaoWrap isTwloadFinished result = " + result);
        return result;
    }
}
