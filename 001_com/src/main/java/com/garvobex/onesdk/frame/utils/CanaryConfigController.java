/*
 * Fetches canary (gray-release) settings from a server at three moments (SDK init, login, entering
 * the game) and falls back to a locally cached copy when the fetch fails. A lazily built singleton
 * fills one shared request input from device properties and SDK ids. Each public overload writes
 * its moment and any extra ids into that input, and then getCanaryConfigAsyn posts a copy of it
 * from ThreadUtils' single thread. A good reply is tagged, saved to shared preferences and passed
 * to parseCanaryConfigList. A failed or empty reply loads the cache, or builds one default entry,
 * tags it as failed, and passes that on instead.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfig;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigReqData;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigReqInput;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigRespData;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *   灰度控制类
 *   <p></p>
 *   灰度版本可以在没有更新的时候使用一部分新功能，从这里配置使用
 */
public class CanaryConfigController {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built controller.
     */
    private static volatile CanaryConfigController instance;
    /**
     * Taken once from ContextUtil2 at construction and used for every shared-preferences read and
     * write here.
     */
    private final Context context;
    /**
     * One input object is shared by all three moments, so fields set by an earlier call stay set:
     * after a login call, userId is still sent with the enter-game request.
     */
    private CanaryConfigReqInput input;
    private DeviceProperties deviceProperties;

    /**
     * The moment code is sent in the request, copied onto every returned CanaryConfig and passed
     * to the tracking events.
     */
    private static final String MOMENT_INIT = "1"; //sdk 初始化的时候
    private static final String MOMENT_LOGIN = "2"; //登录的时候
    private static final String MOMENT_ENTER = "3"; //进入游戏的时候


    /**
     * Checks for null outside the lock and again inside it, so the lock is only taken until the
     * first instance exists.
     */
    public static CanaryConfigController getInstance() {
        if (instance == null) {
            synchronized (CanaryConfigController.class) {
                if (instance == null) {
                    instance = new CanaryConfigController();
                }
            }
        }
        return instance ;
    }

    /**
     * The context must be set before initCanaryConfig runs, because the first-launch time is read
     * from shared preferences with it.
     */
    private CanaryConfigController() {
        context = ContextUtil2.getInstance().getContext();
        initCanaryConfig();
    }


    /**
     * 初始化参数
     */
    private void initCanaryConfig() {
        deviceProperties = DeviceProperties.getInstance();
        input = new CanaryConfigReqInput();
        input.imei = deviceProperties.imei;
        input.cochannelId = deviceProperties.cochannelId;
        // Platform and game ids are numeric in BtUtil and are turned into strings by concatenating
        // them with "".
        input.platformId = BtUtil.getInstance().getPlatformId()+"";
        input.channelId = deviceProperties.channelId;
        input.gameId = BtUtil.getInstance().getGameId()+"";
        input.sdkType = deviceProperties.sdkType;
        input.sysVersion = deviceProperties.sysVersion;
        input.firstLaunchTime = SharedPreferencesUtil.getLong(context, "sp_file_first_launcher", "sp_key_first_launcher");
    }

    /**
     * 获取灰度配置，sdk moment
     */
    public void getCanaryConfig() {
        // Only the moment changes here. Any userId, roleId or roleCTime left from earlier calls is
        // sent again.
        input.moment = MOMENT_INIT;
        getCanaryConfigAsyn(input);
    }

    /**
     * 获取灰度配置，登录 moment
     * @param userId
     */
    public void getCanaryConfig(String userId) {
        input.moment = MOMENT_LOGIN;
        input.userId = userId;
        getCanaryConfigAsyn(input);
    }

    /**
     * 获取灰度配置，进入游戏 moment
     * @param roleId
     * @param roleCTime
     */
    public void getCanaryConfig(String roleId, long roleCTime) {
        input.moment = MOMENT_ENTER;
        input.roleId = roleId;
        input.roleCTime = roleCTime;
        getCanaryConfigAsyn(input);
    }

    /**
     * The Gson round trip makes a separate copy of the shared input. A later overload can then
     * change moment or ids without altering a request that is already queued, and both callbacks
     * read the moment from the copy.
     */
    private void getCanaryConfigAsyn(CanaryConfigReqInput input) {
        Gson gson = new Gson();
        CanaryConfigReqInput snapshot = gson.fromJson(gson.toJson(input), CanaryConfigReqInput.class);
        ThreadUtils.runOnSingleThread(() -> startGetCanaryConfigTask(snapshot, new OkHttpCallBack<CanaryConfigRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                handleCanaryConfigTaskFailed(failCode, failMsg, snapshot.moment);
            }

            @Override
            public void onResponse(CanaryConfigRespData response) {
                handleCanaryConfigTaskResponse(snapshot, response);
            }
        }));
    }

    /**
     * 获取灰度配置任务
     * @param inputData
     * @param back
     */
    private void startGetCanaryConfigTask(CanaryConfigReqInput inputData, OkHttpCallBack back) {
        // If CanaryConstant lists no ids, no request is made and neither callback runs, so no
        // cached or default config is used either.
        String[] key = CanaryConstant.CANARY_ID_ARRAY;
        if (key.length > 0) {
            CanaryConfigReqData reqData = new CanaryConfigReqData();
            reqData.canaryIds = key;
            reqData.inputs = inputData;
            reqData.device = deviceProperties;
            // The body combines the canary ids, the copied input and the DeviceProperties
            // singleton, and is posted as application/json.
            String url = HostUtil.getInstance().getCanary172ttUrl();
            String jsonData = new Gson().toJson(reqData);
            OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, jsonData, back, CanaryConfigRespData.class);

            // One request-tracking event is sent per canary id right after the post is started,
            // whatever the later outcome.
            for (String adParamKey : reqData.canaryIds) {
                CanaryTrackUtil.requestTask(adParamKey, inputData.moment);
            }
        }
    }

    /**
     * 处理灰度配置任务回调
     * @param input
     * @param response
     */
    private void handleCanaryConfigTaskResponse(CanaryConfigReqInput input, CanaryConfigRespData response) {
        // These defaults stand for a null response and are passed to the failure handler, where
        // they appear in its log line.
        int code = -99;
        String message = "CanaryConfigRespData is null";
        ArrayList<CanaryConfig> dataList = null;
        //返回错误处理
        if (response != null) {
            code = response.code;
            message = response.message;
            dataList = response.data;
        }
        // Success needs code 0 and a non-empty list. A code 0 reply with an empty or null list
        // takes the failure path and uses the cache.
        if (code == 0 && dataList != null && dataList.size() > 0) {
            //成功返回
            for (CanaryConfig config: dataList) {
                // Each config is tagged before saving, so cached copies carry moment and result
                // "0". The failure path later overwrites both with the current moment and "-1".
                config.moment = input.moment;
                config.requestResult = "0"; //设置正常返回
            }
            // Saving happens before parsing, so the cache reflects this reply even if parsing
            // throws.
            saveCanaryConfigs2Sp(dataList);
            parseCanaryConfigList(dataList);
        } else {
            handleCanaryConfigTaskFailed(code, message, input.moment);
        }
    }

    /**
     * 处理灰度配置失败Task
     * @param failCode
     * @param failMsg
     * @param moment
     */
    private void handleCanaryConfigTaskFailed(int failCode, String failMsg, String moment) {
        LogUtil.p("getGrayConfig onFailure, failCode=" + failCode + ", failMsg=" + failMsg);
        //获取本地缓存的配置
        ArrayList<CanaryConfig> dataList = getCanaryConfigsFromSp();
        // A missing cache, an empty list or a cache that failed to parse all lead here, giving one
        // config with only canaryId set.
        if (dataList == null || dataList.size() == 0) {
            LogUtil.p("getGrayConfigTask failed, getCanaryConfigsFromSp empty, build default config");
            //没有时设置一个留存的id
            CanaryConfig config = new CanaryConfig();
            config.canaryId = "sdk.login2205"; //增加一个默认版本号
            dataList = new ArrayList<CanaryConfig>();
            dataList.add(config);
        }
        // The failure tags are applied in memory only and are never saved, so the cache keeps the
        // values from the last good reply.
        for (CanaryConfig config: dataList) {
            config.moment = moment;
            config.requestResult = "-1"; //设置失败灰度配置
        }
        parseCanaryConfigList(dataList);
    }

    /**
     * 从sp 获取灰度配置
     */
    private ArrayList<CanaryConfig> getCanaryConfigsFromSp() {
        String json = SharedPreferencesUtil.getString(context, "sp_file_canary_config", "sp_key_canary_config");
        ArrayList<CanaryConfig> data = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CanaryConfig>>(){}.getType();
                // A parse error is logged and leaves data null, so the caller falls back to the
                // default config.
                data = gson.fromJson(json, type);
            } catch (Exception ex) {
                LogUtil.e("解析灰度配置异常: " + ex.getMessage() + ", json=" + json, ex);
            }
        }
        LogUtil.p("getCanaryConfigsFromSp " + data);
        return data;
    }

    /**
     * 缓存灰度配置表
     * @param configList
     */
    private void saveCanaryConfigs2Sp(ArrayList<CanaryConfig> configList) {
        // The whole list is written as one JSON string, replacing whatever was cached before.
        SharedPreferencesUtil.setString(context, "sp_file_canary_config"
                , "sp_key_canary_config", new Gson().toJson(configList));
    }

    private void parseCanaryConfigList(ArrayList<CanaryConfig> configList) {
    }

}
