/*
 * Drives the Gravity Engine analytics SDK through one shared static instance. setupAndStart
 * creates and configures that instance once and then calls init. init calls initialize again 500
 * ms after each failure, up to MAX_RETRY_COUNT attempts. Until isInitSuccess is set,
 * calibrateTime, setOaid, register, login and logout each queue a lambda in pendingTasks that
 * re-invokes the same method, and onSuccess drains that queue. userSet, userUnset and the getters
 * instead do nothing or return an empty string before init succeeds. Each action that runs is
 * mirrored as an OnMethodInvokeEvent named 引力 on OnePluginBus.
 */
package com.garvobex.yinli.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引力SDK控制器
 */
@SuppressWarnings("unused")
public class BtYinliSdkController {
    private final static String LOG_TAG = "BtYinliSDK";
    /**
     * Sent as the source name in every OnMethodInvokeEvent this class posts.
     */
    private final static String SDK_NAME = "引力";

    // 事件名常量（SDK内部事件）
    private static final String EVENT_INITIALIZE = "initialize";
    private static final String EVENT_INITIALIZE_SUCCESS = "initializeSuccess";
    private static final String EVENT_INITIALIZE_FAILED = "initializeFailed";
    private static final String EVENT_CALIBRATE_TIME = "calibrateTime";
    private static final String EVENT_USER_SET = "userSet";
    private static final String EVENT_USER_UNSET = "userUnset";
    private static final String EVENT_SETUP_AND_START = "setupAndStart";
    private static final String EVENT_SET_OAID = "setOaid";

    // 事件名常量（track事件）
    private static final String EVENT_APP_REGISTER = "$AppRegister";
    private static final String EVENT_APP_LOGIN = "$AppLogin";
    private static final String EVENT_APP_LOGOUT = "$AppLogout";

    // 用户属性字段
    private static final String FIELD_USER_ID = "userId";
    private static final String FIELD_USER_TYPE = "userType";

    // 重试相关常量
    private static final int MAX_RETRY_COUNT = Integer.MAX_VALUE;
    /**
     * This is the delay between a failed initialize and the next attempt. Because MAX_RETRY_COUNT
     * is Integer.MAX_VALUE, the give-up branch in init is reached only after that many consecutive
     * failures.
     */
    private static final long RETRY_DELAY_MS = 500;

    /**
     * Becomes non-null once setupAndStart has run, which makes setupAndStart one-shot.
     * isInitSuccess tracks separately whether initialize has succeeded.
     */
    private static volatile GravityEngineSDK gravityEngineSDKInstance;
    /**
     * A concurrent queue, so callers on any thread can enqueue while onSuccess drains it.
     */
    private static final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Only ever set to true, so once initialize succeeds every later check passes.
     */
    private static volatile boolean isInitSuccess = false;
    /**
     * Set by the first calibrateTime that actually executes, so later calls are ignored even when
     * they pass a different time.
     */
    private static volatile boolean isTimeCalibrated = false;
    /**
     * Counts consecutive failed initialize attempts. Zero marks the first attempt, and onSuccess
     * restores it.
     */
    private static volatile int retryCount = 0;
    /**
     * Stamped only on the first attempt, so the reported cost covers all retries and their delays.
     */
    private static volatile long initStartTime = 0;

    private static void printLog(String msg) {
        Log.i(LOG_TAG, "[" + LOG_TAG + "] " + msg);
    }

    private static void postEvent2OneSDK(String method, String args) {
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent(SDK_NAME, method, args));
    }

    /**
     * 检查SDK是否已初始化，未初始化时跳过
     *
     * @param methodName 方法名（用于日志）
     * @return 是否已初始化
     */
    private static boolean checkInitialized(String methodName) {
        return checkInitialized(methodName, null);
    }

    /**
     * 检查SDK是否已初始化，未初始化时将任务放入队列等待执行
     *
     * @param methodName 方法名（用于日志）
     * @param task       未初始化时待执行的任务，为 null 时直接跳过
     * @return 是否已初始化
     */
    private static boolean checkInitialized(String methodName, Runnable task) {
        if (!isInitSuccess) {
            if (task != null) {
                printLog(methodName + " called but SDK not initialized, add to pending queue");
                addPendingTask(task);
                // This re-check runs after enqueuing. If onSuccess set the flag and drained the
                // queue between the first check and the add, the task would sit unrun, so it is
                // drained here. The caller still gets false and must return, because the queued
                // task re-invokes it.
                if (isInitSuccess) {
                    executePendingTasks();
                }
            } else {
                printLog(methodName + " called but SDK not initialized, skip");
            }
            return false;
        }
        return true;
    }

    /**
     * 添加任务到等待队列
     */
    private static void addPendingTask(Runnable task) {
        pendingTasks.add(task);
        printLog("Task added to pending queue, queue size: " + pendingTasks.size());
    }

    /**
     * 执行等待队列中的所有任务
     */
    private static void executePendingTasks() {
        printLog("Executing pending tasks, queue size: " + pendingTasks.size());
        Runnable task;
        // poll removes each task before running it, so tasks run in enqueue order on the draining
        // thread and none runs twice, even if two drains overlap.
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * SDK初始化
     *
     * @param context     上下文
     * @param accessToken 引力SDK的AccessToken
     * @param channelId   渠道ID
     */
    public static synchronized void setupAndStart(Context context, final String accessToken, final String channelId) {
        // A non-empty token is logged as ***, while an empty or null one is printed as is.
        printLog("setupAndStart called, accessToken=" + (TextUtils.isEmpty(accessToken) ? accessToken : "***") + ", channelId=" + channelId);

        // A second call returns here, so the config and channel from the first call stay in
        // effect, even while initialize is still retrying.
        if (gravityEngineSDKInstance != null) {
            printLog("setupAndStart SDK already setup, skip");
            return;
        }

        GEConfig gravityEngineConfig = GEConfig.getInstance(context, accessToken);

        gravityEngineConfig.enableAndroidId(true);
        gravityEngineConfig.enableOAID(true);
        gravityEngineConfig.enableIMEI(true);
        gravityEngineConfig.enableMAC(true);
        
        // The client id is taken from the Android ID first, then from the OAID.
        ArrayList<GEConfig.ClientIdType> clientIdPriority = new ArrayList<>(Arrays.asList(
            GEConfig.ClientIdType.CLIENTID_ANDROID_ID,
            GEConfig.ClientIdType.CLIENTID_OAID
        ));
        gravityEngineConfig.setClientIdPriorityOrder(clientIdPriority);

        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(gravityEngineConfig);
        printLog("setupAndStart GravityEngineSDK instance created");

        postEvent2OneSDK(EVENT_SETUP_AND_START, channelId);

        // 重置重试次数
        retryCount = 0;
        // init dereferences gravityEngineSDKInstance, so it can only run after the assignment
        // above.
        init(accessToken, channelId);

    }

    /**
     * SDK初始化，失败时延迟重试
     *
     * @param accessToken 引力SDK的AccessToken
     * @param channelId   渠道ID
     */
    private static void init(final String accessToken, final String channelId) {
        // Read before initialize is called. Retries increment retryCount before calling init
        // again, so they neither reset initStartTime nor re-post the initialize event.
        final boolean isFirstInit = (retryCount == 0);
        printLog("init called, accessToken=" + (TextUtils.isEmpty(accessToken) ? accessToken : "***") + ", channelId=" + channelId + ", retryCount=" + retryCount);
        if (isFirstInit) {
            initStartTime = System.currentTimeMillis();
        }

        gravityEngineSDKInstance.initialize(accessToken, null, null, channelId, new InitializeCallback() {
                    @Override
                    public void onFailed(String errorMsg, JSONObject responseJson) {
                        // Each failure schedules another init after RETRY_DELAY_MS via
                        // ThreadUtils.runOnUiThreadDelayed. For example, after three failures the
                        // log shows "retry 3/2147483647".
                        if (retryCount < MAX_RETRY_COUNT) {
                            retryCount++;
                            printLog("init onFailed, errorMsg=" + errorMsg + ", retry " + retryCount + "/" + MAX_RETRY_COUNT);
                            // 延迟后重试
                            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BtYinliSdkController.init(accessToken, channelId);
                                }
                            }, RETRY_DELAY_MS);
                        } else {
                            printLog("init onFailed after " + MAX_RETRY_COUNT + " retries, give up, errorMsg=" + errorMsg);
                            postEvent2OneSDK(EVENT_INITIALIZE_FAILED, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject responseJson, JSONObject configJson) {
                        // The flag is set before the queue is drained, so queued lambdas that
                        // re-enter the public methods pass the check instead of enqueuing
                        // themselves again. For example, channel ch1 succeeding after 1520 ms
                        // posts "ch1|1520".
                        isInitSuccess = true;
                        retryCount = 0;
                        long cost = System.currentTimeMillis() - initStartTime;
                        printLog("init onSuccess, cost " + cost + "ms, responseJson=" + responseJson);
                        postEvent2OneSDK(EVENT_INITIALIZE_SUCCESS, channelId + "|" + cost);
                        // 执行等待队列中的任务
                        executePendingTasks();
                    }
                },
                false
        );

        // Posted only for the first attempt, after initialize has been called.
        if (isFirstInit) {
            postEvent2OneSDK(EVENT_INITIALIZE, channelId);
        }
    }


    /**
     * 时间校准
     *
     * @param currentTime 当前毫秒级时间戳
     */
    public static synchronized void calibrateTime(final long currentTime) {
        printLog("calibrateTime called, currentTime=" + currentTime);
        // Before init succeeds, the same timestamp is queued, so the value applied may be older
        // than the moment it actually runs.
        if (!checkInitialized("calibrateTime", () -> calibrateTime(currentTime))) {
            return;
        }
        if (isTimeCalibrated) {
            printLog("calibrateTime already calibrated, skip");
            return;
        }
        isTimeCalibrated = true;

        GravityEngineSDK.calibrateTime(currentTime);

        printLog("calibrateTime success");

        postEvent2OneSDK(EVENT_CALIBRATE_TIME, String.valueOf(currentTime));
    }

    /**
     * 上报用户ID
     *
     * @param userId 用户ID
     */
    public static void userSet(final String userId) {
        printLog("userSet called, userId=" + userId);

        // userSet is not queued, so calls made before init succeeds are dropped.
        if (!checkInitialized("userSet")) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            printLog("userSet userId is null or empty, skip");
            return;
        }

        // If put throws, user_set is never called and nothing is posted; the error is only logged.
        final JSONObject properties = new JSONObject();
        try {
            properties.put(FIELD_USER_ID, userId);
            gravityEngineSDKInstance.user_set(properties);
            printLog("userSet success, userId=" + userId);
            postEvent2OneSDK(EVENT_USER_SET, userId);
        } catch (JSONException e) {
            printLog("userSet failed: " + e.getMessage());
        }
    }

    /**
     * 用户登出 - 清除 userId 属性
     */
    public static void userUnset() {
        printLog("userUnset called");

        if (!checkInitialized("userUnset")) {
            return;
        }

        // Removes only the userId property that userSet writes, and posts an empty value.
        gravityEngineSDKInstance.user_unset(FIELD_USER_ID);
        printLog("userUnset success");

        postEvent2OneSDK(EVENT_USER_UNSET, "");
    }

    /**
     * oaid上报
     *
     * @param context 上下文
     * @param oaid    oaid
     */
    public static void setOaid(final Context context, final String oaid) {
        printLog("setOaid called, oaid=" + oaid);
        // Null context and empty oaid are rejected before the init check, so invalid calls are
        // never queued.
        if (context == null) {
            printLog("setOaid context is null, skip");
            return;
        }
        if (TextUtils.isEmpty(oaid)) {
            printLog("setOaid oaid is null or empty, skip");
            return;
        }

        // The queued task holds the application context rather than the caller's context, which
        // may be an Activity.
        final Context appContext = context.getApplicationContext();
        if (!checkInitialized("setOaid", () -> setOaid(appContext, oaid))) {
            return;
        }

        OaidHelper.setOaid(context, oaid);
        printLog("setOaid success, oaid=" + oaid);
        postEvent2OneSDK(EVENT_SET_OAID, oaid);
    }

    // ======================== 用户事件 ========================

    /**
     * 用户注册
     *
     * @param userId   用户ID
     * @param userType 用户类型
     */
    public static void register(final String userId, final String userType) {
        printLog("register called, userId=" + userId + ", userType=" + userType);

        // Queued until init succeeds, then replayed with the same userId and userType.
        if (!checkInitialized("register", () -> register(userId, userType))) {
            return;
        }

        // If put fails, the partly filled object is still tracked; the exception is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FIELD_USER_ID, userId);
            jsonObject.put(FIELD_USER_TYPE, userType);
        } catch (Exception e) {
            printLog("register failed: " + e.getMessage());
        }
        track(EVENT_APP_REGISTER, jsonObject);
        // The bus value looks like "userId=42,userType=guest".
        postEvent2OneSDK(EVENT_APP_REGISTER, FIELD_USER_ID + "=" + userId + "," + FIELD_USER_TYPE + "=" + userType);
    }

    /**
     * 用户登录
     *
     * @param userId   用户ID
     * @param userType 用户类型
     */
    public static void login(final String userId, final String userType) {
        printLog("login called, userId=" + userId + ", userType=" + userType);

        if (!checkInitialized("login", () -> login(userId, userType))) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FIELD_USER_ID, userId);
            jsonObject.put(FIELD_USER_TYPE, userType);
        } catch (Exception e) {
            printLog("login failed: " + e.getMessage());
        }
        track(EVENT_APP_LOGIN, jsonObject);
        postEvent2OneSDK(EVENT_APP_LOGIN, FIELD_USER_ID + "=" + userId + "," + FIELD_USER_TYPE + "=" + userType);
    }

    /**
     * 用户登出
     */
    public static void logout() {
        printLog("logout called");

        if (!checkInitialized("logout", () -> logout())) {
            return;
        }

        track(EVENT_APP_LOGOUT, new JSONObject());
        postEvent2OneSDK(EVENT_APP_LOGOUT, "");
    }


    /**
     * 通过 track 接口自定义事件
     *
     * @param eventName  自定义事件名
     * @param jsonObject 属性
     */
    private static void track(final String eventName, final JSONObject jsonObject) {
        printLog("track called, eventName=" + eventName + ", jsonObject=" + jsonObject);

        // track is only reached from register, login and logout after their own checks, and
        // isInitSuccess is never reset, so this check passes for those callers.
        if (!checkInitialized("track " + eventName)) {
            return;
        }
        gravityEngineSDKInstance.track(eventName, jsonObject);

        printLog("track success, eventName=" + eventName);
    }

    // ======================== 获取方法 ========================

    /**
     * 获取当前正在使用的 clientId
     *
     * @return 当前正在使用的 clientId，未初始化时返回空字符串
     */
    public static String getCurrentClientId() {
        printLog("getCurrentClientId called");

        // Returns an empty string before init succeeds, rather than queuing the call.
        if (!checkInitialized("getCurrentClientId")) {
            return "";
        }

        String clientId = gravityEngineSDKInstance.getCurrentClientId();
        printLog("getCurrentClientId success, clientId=" + clientId);
        return clientId;
    }

    /**
     * 获取 OAID
     *
     * @param context 上下文
     * @return OAID，未初始化或 context 为空时返回空字符串
     */
    public static String getOpenAdIdentifier(Context context) {
        printLog("getOpenAdIdentifier called");

        // The init check comes before the null-context check, so an uninitialized call returns ""
        // even when context is null.
        if (!checkInitialized("getOpenAdIdentifier")) {
            return "";
        }

        if (context == null) {
            printLog("getOpenAdIdentifier context is null, skip");
            return "";
        }

        String oaid = OaidHelper.getOpenAdIdentifier(context);
        printLog("getOpenAdIdentifier success, oaid=" + oaid);
        return oaid;
    }
}
