/*
 * Runs a launch gate that may show a policy screen and then a permission screen before opening the
 * game activity named in the manifest meta-data "gameMainActivity". onCreate records the
 * first-launch time, then either shows the layouts (when needShowPolicyView is true) or goes
 * straight to preStartGame. Confirming the policy reveals the permission layout; confirming that
 * calls applyPermission, whose runtime request comes back through onRequestPermissionsResult into
 * preStartGame. When LebianManager.runningOnYun is true, preStartGame first fetches device and
 * channel values on a worker thread, then calls startGame, which saves the agree time, initializes
 * monitoring, reports permission state and launches the game. A static lifecycleCallback receives
 * each lifecycle event of every instance.
 */
package com.garvobex.onesdk.frame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.lebian.event.CustomizeMsg;
import com.garvobex.onesdk.common.lebian.event.PermissionRequiredEvent;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.CrashSightUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.MultiInvokeHandler;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.common.utils.V2SignerUtil;
import com.garvobex.onesdk.event.launch.OnPermissionLayoutConfirmEvent;
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent;
import com.garvobex.onesdk.event.launch.OnPolicyLayoutConfirmEvent;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.garvobex.onesdk.frame.monitoring.AliCloudRumProcessor;
import com.garvobex.onesdk.frame.ui.PermissionLayout;
import com.garvobex.onesdk.frame.ui.PolicyLayout;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.sdk.base.activity.ActivityLifecycleCallbacks;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeTask;
import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/**
 * A helper activity to show policy dialog and negotiate runtime permission
 */

public class PermissionHelperActivity extends BaseActivity {

    /**
     * Request code for applyPermission's runtime request; onRequestPermissionsResult never
     * compares against it, so any permission result resumes the launch.
     */
    private static final int RESULT_CODE = 0x384;
    private PolicyLayout policyLayout;
    private PermissionLayout permissionLayout;
    /**
     * Static, so one callback is shared by all instances and outlives each activity; it is
     * replaced only through setLifecycleCallback, and every forwarding site skips it while null.
     */
    private static ActivityLifecycleCallbacks lifecycleCallback;
    /**
     * Receives invokeCallback through filterMultiInvoke on every configuration change instead of
     * the layouts being resized directly.
     */
    private final MultiInvokeHandler invokeHandler = new MultiInvokeHandler(500);
    private final MultiInvokeHandler.InvokeCallback invokeCallback = new MultiInvokeHandler.InvokeCallback() {

        @Override
        public void onInvoke() {
            // A configuration change can arrive after finish(), for example just after
            // jump2GameActivity, so resizing is skipped for an activity that is going away.
            if (isFinishing()) {
                LogUtil.p("PermissionHelperActivity finishing, return adjustLayoutSize");
                return;
            }
            // Both layouts are assigned only in initView, so they stay null when the policy view
            // was never shown and these checks keep the callback from failing in that case.
            if (permissionLayout != null) {
                permissionLayout.adjustPolicyLayoutSize(PermissionHelperActivity.this);
            }

            if (policyLayout != null) {
                policyLayout.adjustPolicyLayoutSize(PermissionHelperActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the trace for this class; both return paths below close it with endTraceActivity
        // so start and end stay paired.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // The extra key is itself read from the "key_platform_app_intent" meta-data; this runs
            // before the requiredFinish check, so the value is stored even when setup is skipped,
            // and it may be null if the extra is absent.
            SharedPreferencesUtil.setString(this, "sp_app_intent_file", "sp_app_intent_key",
                   getIntent().getStringExtra(ManifestUtil.getMetaData(this, "key_platform_app_intent")));
        }
        // requiredFinish comes from BaseActivity; when it is set, no layouts, permission requests
        // or game launch happen here.
        if (requiredFinish) {
            ActivityInfo.endTraceActivity(this.getClass().getName());
            return;
        }

        LogUtil.p("PermissionHelperActivity onCreate");

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityCreated(this, savedInstanceState);
        }

        initData();
        // Either the consent screens are shown, or the launch continues at once without asking for
        // runtime permissions here.
        if (needShowPolicyView(this)) {
            initView();
        } else {
            preStartGame();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initData() {
        // Written only while the stored value is 0, so the first-launch timestamp (milliseconds)
        // is set once and later launches leave it alone.
        if (SharedPreferencesUtil.getLong(this, "sp_file_first_launcher", "sp_key_first_launcher") == 0) {
            SharedPreferencesUtil.setLong(this, "sp_file_first_launcher", "sp_key_first_launcher", System.currentTimeMillis());
        }
    }

    /**
     * The permission layout is dismissed right after lookup so that only the policy layout is
     * visible at first; the order policy, then permission, is driven by the two confirm handlers.
     */
    private void initView() {
        //虚拟导航栏和刘海屏适配
        NotchCompatUtil.immersiveDisplayCutout(getWindow());
        ScreenUtil.getInstance().hideNavigationBar(getWindow());
        ScreenUtil.getInstance().setScreenOrientation(getRequestedOrientation());

        setContentView(ResourceUtil.getLayoutId(this, "activity_bt_policy_permission"));
        policyLayout = findViewById(ResourceUtil.getId(this, "bt_layout_policy"));
        policyLayout.adjustPolicyLayoutSize(this);
        policyLayout.setOnClickListener(this::handlePolicyConfirm);

        permissionLayout = findViewById(ResourceUtil.getId(this, "bt_layout_permission"));
        permissionLayout.adjustPolicyLayoutSize(this);
        permissionLayout.dismiss();
        permissionLayout.setListener(this::handlePermissionConfirm);

        // show the policy layout first
        policyLayout.show();
    }

    /**
     * The agree time is not saved here; it is written only in startGame and preStartGame, so
     * closing the app between the two screens shows the policy again next launch.
     */
    private void handlePolicyConfirm() {
        OnePluginBus.INSTANCE.post(new OnPolicyLayoutConfirmEvent());
        policyLayout.setVisibility(View.GONE);
        permissionLayout.show();
    }

    private void handlePermissionConfirm() {
        OnePluginBus.INSTANCE.post(new OnPermissionLayoutConfirmEvent());
        permissionLayout.dismiss();
        // Continues into the runtime request; permissionLayout is already dismissed, so the system
        // dialog appears over an empty layout.
        applyPermission();
    }

    /**
     * Returns true only when the "btShowPolicy" meta-data is true and the policy has never been
     * agreed (agree time 0) or was agreed before the last update. Example: agree 1000, update 2000
     * gives true; agree 3000, update 2000 gives false; with the meta-data false the stored times
     * are not read.
     */
    public static boolean needShowPolicyView(Context context) {
        boolean showPolicy = ManifestUtil.getBooleanMetaData(context, "btShowPolicy");
        if (showPolicy) {
            long policyAgreeTime = SharedPreferencesUtil.getLong(context, "sdk_config", "policy_agree_time");
            long policyUpdateTime = SharedPreferencesUtil.getLong(context, "sdk_config", "policy_update_time");
            if (policyAgreeTime == 0 || policyAgreeTime < policyUpdateTime) {
                return true;
            }
        }
        return false;
    }

    private void startGame() {
        LogUtil.p("PermissionHelperActivity startGame");
        // Saved in seconds, matching the comparison with policy_update_time in needShowPolicyView;
        // this is what stops the policy screen from appearing on the next launch.
        SharedPreferencesUtil.setLong(this, "sdk_config", "policy_agree_time", System.currentTimeMillis()/1000);

        // 获取游戏相关环境因子
        DeviceCodeUtil.init(ContextBaseUtil.getInstance().getApplicationContext());
        LoganHelper.getInstance().setPrivacyChecked(ContextBaseUtil.getInstance().getApplicationContext());
        AliCloudRumProcessor.getInstance().init(ContextBaseUtil.getInstance().getApplicationContext());
        CrashSightUtil.init(ContextUtil2.getInstance().getApplicationContext());
        DebugUtil.getInstance().initLogFlag();
        // On this platform the current grant state is also sent through LebianManager as a JSON
        // CustomizeMsg carrying the PERMISSION_REQUIRED event id; the bus post below happens in
        // both cases.
        if(LebianManager.runningOnYun(this)){
            boolean imeiGranted = PermissionHelperUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
            boolean storageGranted = PermissionHelperUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            PermissionRequiredEvent event = new PermissionRequiredEvent(imeiGranted, storageGranted);
            CustomizeMsg msg = new CustomizeMsg(Event.PERMISSION_REQUIRED.id, GsonInstrumentation.toJson(new Gson(), event));
            LebianManager.sendAsyncCustomizeMessage(PermissionHelperActivity.this, GsonInstrumentation.toJson(new Gson(), msg));
        }
        // Grant state is read here rather than taken from the permission result, so it reflects
        // the current state even when the request was skipped or denied.
        boolean imeiGranted = PermissionHelperUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
        boolean storageGranted = PermissionHelperUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnePluginBus.INSTANCE.post(new OnPermissionRequiredEvent(imeiGranted, storageGranted, this));

        jump2GameActivity();
    }

    private void jump2GameActivity() {
        // The meta-data value must be a fully qualified class name loadable by Class.forName.
        String clsName = ManifestUtil.getMetaData(this, "gameMainActivity");

        Class<?> clazz = null;
        try {
            clazz = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            LogUtil.e("manifest中的gameActivity setting wrong", e);
            return;
        }
        LogUtil.p("PermissionHelperActivity jump2GameActivity " + clsName);

        Intent intent = new Intent(PermissionHelperActivity.this, clazz);
        // Restricts the explicit intent to this app's own package.
        intent.setPackage(getPackageName());
        startActivity(intent);
        // Finishing removes the helper from the back stack, so Back from the game does not return
        // to the consent screens.
        finish();
    }

    private void preStartGame(){
        // Only this branch talks to the platform; the other branch goes to startGame directly on
        // the calling thread.
        if(LebianManager.runningOnYun(this)){
            // sendSyncCustomizeRequest blocks until the platform answers, so it runs on a separate
            // thread instead of the main thread.
            Thread thread = new Thread(new Runnable(){

                @Override
                public void run() {
                    CustomizeTask task = new CustomizeTask(PermissionHelperActivity.this);
                    CustomizeRequest request = new CustomizeRequest();
                    request.putString("eventId", Event.START_GAME_BEFORE.id);
                    request.putInt("btPermissionMode", BtParamUtil.getPermissionMode(PermissionHelperActivity.this));
                    // Bundle getters return null, 0 or false for missing keys, so absent fields
                    // arrive here as null strings, a zero time and disabled switches.
                    Bundle result = task.sendSyncCustomizeRequest(request).data();
                    LebianManager.setWeiduanVersion(result.getString("weiduanVersion"));
                    String deviceCode  = result.getString("deviceCode");
                    String deviceCodeType  = result.getString("deviceIdType");
                    String imsi  = result.getString("imsi");
                    String uuid  = result.getString("deviceUuid");
                    String andoirdId  = result.getString("androidId");
                    String imei  = result.getString("rawImei");
                    String channelInfoJson  = result.getString("channelInfo");
                    long currentTimeMillis  = result.getLong("currentTimeMillis");
                    // Stores the platform-supplied time in seconds; startGame overwrites the same
                    // key moments later with the local clock.
                    SharedPreferencesUtil.setLong(PermissionHelperActivity.this, "sdk_config", "policy_agree_time", currentTimeMillis/1000);
                    Gson gson = new Gson();
                    ChannelInfo channelInfo = (ChannelInfo) GsonInstrumentation.fromJson(gson, channelInfoJson, ChannelInfo.class);
                    boolean reyunSwitch = result.getBoolean("reyun");
                    boolean toutiaoSwitch = result.getBoolean("toutiao");
                    boolean gdtSwitch = result.getBoolean("tencentAd");
                    boolean kuaishouSwitch = result.getBoolean("kuaishou");
                    LebianManager.setGdtSwitch(gdtSwitch);
                    LebianManager.setReyunSwitch(reyunSwitch);
                    LebianManager.setToutiaoSwitch(toutiaoSwitch);
                    LebianManager.setKuaishouSwitch(kuaishouSwitch);
                    // Channel and device values are stored before startGame so that the
                    // DeviceCodeUtil and monitoring initializations in startGame can use them.
                    V2SignerUtil.putChannelInfo(PermissionHelperActivity.this, channelInfo);
                    // 获取游戏相关环境因子
                    DeviceCodeUtil.setDeviceCode(PermissionHelperActivity.this, deviceCode);
                    DeviceCodeUtil.setDeviceCodeType(PermissionHelperActivity.this, deviceCodeType);
                    DeviceCodeUtil.setAndroidToMemory(andoirdId);
                    DeviceCodeUtil.setImeiToMemory(imei);
                    DeviceCodeUtil.setUuid(PermissionHelperActivity.this, uuid);
                    DeviceCodeUtil.setImsi(PermissionHelperActivity.this, imsi);
                    startGame();
                }
            });
            AsynchronousInstrumentation.threadStart(thread);
        }else{
            startGame();
        }
    }

    /**
     * process the callback result
     * @param requestCode request code
     * @param permissions array of request permission
     * @param grantResults result of request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs after any runtime request, whether granted or denied, and always continues the
        // launch; the grant state is checked later in startGame.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (lifecycleCallback != null) {
            lifecycleCallback.onRequestPermissionsResulted(this, requestCode, permissions, grantResults);
        }

        preStartGame();
    }

    /**
     * request the runtime permissions of the configured permission mode, or go on to the game
     */
    private void applyPermission() {
        LogUtil.p("PermissionHelperActivity applyPermission");
        // Below API 23 permissions are granted at install time, so there is nothing to ask and the
        // launch continues.
        if (Build.VERSION.SDK_INT >= 23) {
            // Mode 2 asks for phone state, 3 for "STORAGE", 4 and 5 for both. Any other mode sends
            // no request and so gets no result callback, which is why preStartGame is called
            // directly here.
            switch (BtParamUtil.getPermissionMode(this)) {
                case 2: {
                    PermissionHelperUtils.request(this, RESULT_CODE, Manifest.permission.READ_PHONE_STATE);
                }
                break;

                case 3: {
                    PermissionHelperUtils.request(this, RESULT_CODE, "STORAGE");
                }
                break;

                case 4:
                case 5: {
                    PermissionHelperUtils.request(this, RESULT_CODE, "STORAGE", Manifest.permission.READ_PHONE_STATE);
                }
                break;

                default:
                    preStartGame();
                    break;
            }
        } else {
            preStartGame();
        }
    }

    /**
     * request the runtime permissions of the configured permission mode
     * @param activity activity
     * @param resultCode request code
     */
    public static void applyPermissionByPlatform(Activity activity, int resultCode) {
        // Uses the same mode mapping as applyPermission but does not continue any launch; the
        // caller's own onRequestPermissionsResult receives the result under resultCode, and other
        // modes or API levels below 23 request nothing.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        switch (BtParamUtil.getPermissionMode(activity)) {
            case 2: {
                PermissionHelperUtils.request(activity, resultCode, Manifest.permission.READ_PHONE_STATE);
            }
            break;

            case 3: {
                PermissionHelperUtils.request(activity, resultCode, "STORAGE");
            }
            break;

            case 4:
            case 5: {
                PermissionHelperUtils.request(activity, resultCode, "STORAGE", Manifest.permission.READ_PHONE_STATE);
            }
            break;

            default:
                break;
        }
    }

    /**
     * notifies the lifecycle callback that the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        LogUtil.p("PermissionHelperActivity onDestroy");
        // The callback is notified before super.onDestroy, while the activity is still fully
        // usable.
        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    /**
     * process the result of an activity started for result
     * @param requestCode request code
     * @param resultCode result of request
     * @param data result from other activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityResulted(this, requestCode, resultCode, data);
        }
    }

    /**
     * called when the activity becomes visible
     */
    @Override
    protected void onStart() {
        // Trace calls bracket super.onStart and the callback, as in onResume, onPause and
        // onRestart below.
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityStarted(this);
        }

        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    /**
     * called when the activity becomes foreground
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityResumed(this);
        }

        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * called when the activity becomes background
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityPaused(this);
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    /**
     * called when the activity stops in the background
     */
    @Override
    protected void onStop() {
        // Unlike the other trace calls, stopActivity takes no class name and has no closing call.
        ActivityInfo.stopActivity();
        super.onStop();

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivityStopped(this);
        }
    }

    /**
     * saving the state of activities during normal lifecycle
     * @param bundle data before stopping
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (lifecycleCallback != null) {
            lifecycleCallback.onActivitySaveInstanceState(this, bundle);
        }
    }

    /**
     * called when the running activity is started again with a new intent
     * @param intent the new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (lifecycleCallback != null) {
            lifecycleCallback.onNewIntent(this, intent);
        }
    }

    /**
     * called when the stopped activity is brought back to the foreground
     */
    @Override
    protected void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();

        if (lifecycleCallback != null) {
            lifecycleCallback.onRestarted(this);
        }

        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // invokeHandler is final and initialized at construction, so this check always passes.
        if (invokeHandler != null) {
            invokeHandler.filterMultiInvoke(invokeCallback);
        }
        if (lifecycleCallback != null) {
            lifecycleCallback.onConfigurationChanged(this, newConfig);
        }
    }

    /**
     * Being static, the new callback applies at once to any live instance as well as to later
     * ones; passing null stops all forwarding.
     */
    public static void setLifecycleCallback(ActivityLifecycleCallbacks callback) {
        lifecycleCallback = callback;
    }
}
