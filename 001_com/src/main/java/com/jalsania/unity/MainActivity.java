/*
 * Hosts the Unity player and forwards Android lifecycle, result, permission, key and configuration
 * callbacks to the SDK manager and to helper wrappers. onCreate prepares the window by keeping the
 * screen on, going full screen and drawing into the display cutout. It then starts the SDK, the
 * network and volume listeners, the notice board and push service, and onDestroy shuts the SDK
 * down and unregisters those listeners. A back key goes first to the questionnaire, then to the
 * SDK manager, and reaches Unity only if neither consumes it. Permission results are passed to the
 * SDK manager, to EasyPermissions (whose granted and denied callbacks this class implements) and
 * to the permission wrapper.
 */
package com.jalsania.unity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalsania.notice.NoticeBoardWrap;
import com.jalsania.questionnaire.QuestionnaireManager;
import com.jalsania.unity.util.NetworkUtil;
import com.jalsania.wrap.FoldingFeatureWrap;
import com.jalsania.wrap.OneSDKWrap;
import com.jalsania.wrap.PermissionUtilWrap;
import com.jalsania.wrap.VolumeUtilWrap;
import com.garvobex.onesdk.manager.BtOneSDKManager;
import com.garvobex.sdk.push.jiguang.JiguangPushManager;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setDisplayCutoutMode();
        OneSDKWrap.showTransition("");
        OneSDKWrap.init(this);
        // Registered with the application context, the same context used when unregistering in
        // onDestroy.
        NetworkUtil.registerNetworkCallback(getApplicationContext());

        NoticeBoardWrap.initNoticeBoard();

        // 声音监听
        VolumeUtilWrap.registerVolumeChangeReceiver(getApplicationContext());
        // 注册极光推送
        JiguangPushManager.getInstance().init(this);
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置非刘海区显示
     */
    private void setDisplayCutoutMode() {
        //设置非刘海区显示
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Cutout mode exists only from Android P; SHORT_EDGES lets content extend into the cutout
        // on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Ends the app by killing its own process; System.exit(0) runs only if the kill does not stop
     * the process at once.
     */
    public static void ExitGame() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BtOneSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BtOneSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BtOneSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BtOneSDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // The SDK manager is notified and then shut down before super.onDestroy runs.
        BtOneSDKManager.getInstance().onDestroy(this);
        BtOneSDKManager.getInstance().sdkDestroy();

        super.onDestroy();
        // The process is killed only when the activity is finishing, not when it is being
        // recreated after a configuration change.
        if (isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        NetworkUtil.unregisterNetworkCallback(getApplicationContext());
        VolumeUtilWrap.unregisterVolumeChangeReceiver(getApplicationContext());
        NoticeBoardWrap.destroyNoticeView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity is paused before the SDK is notified; onResume reverses the order, resuming Unity
        // after the SDK.
        mUnityPlayer.pause();
        BtOneSDKManager.getInstance().onPause(this);

        NoticeBoardWrap.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        BtOneSDKManager.getInstance().onResume(this);
        mUnityPlayer.resume();
        // Window focus is reported to Unity explicitly on every resume.
        mUnityPlayer.windowFocusChanged(true);
        NoticeBoardWrap.onActivityResume();
        //清除小红点计数
        JiguangPushManager.getInstance().clearBadgeNumber(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BtOneSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

        // Every result goes to the SDK manager and to both wrappers, whatever its request code.
        ImagePickerWrap.handlePickerResult(requestCode, resultCode, data);
        com.jalsania.android.qrcode.scanner.QRCodeScannerWrap.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity attaches whatever context the SDK manager returns in place of the one it
        // was given.
        super.attachBaseContext(BtOneSDKManager.getInstance().attachBaseContext(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BtOneSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Passing this activity as the receiver makes EasyPermissions call onPermissionsGranted
        // and onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        PermissionUtilWrap.onRequestPermissionsResultV2(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BtOneSDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The folding wrapper reports the new screen size to Unity after a one-second quiet
        // period.
        BtOneSDKManager.getInstance().onConfigurationChanged(newConfig);
        FoldingFeatureWrap.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        PermissionUtilWrap.onPermissionsUtilWrapGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionUtilWrap.onPermissionsUtilWrapDenied(requestCode, perms);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the SDK manager alone decides what a back press
        // does.
        BtOneSDKManager.getInstance().onBackPressed(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the key; only when both the questionnaire and the SDK manager
        // decline does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //问卷调查处理
            if (QuestionnaireManager.interceptBack(this)) return true;
            if (BtOneSDKManager.getInstance().onKeyUp(keyCode, event)) {
                return true;
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down asks receiveBack while key up asks interceptBack; both must decline for the
        // event to reach the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //问卷调查处理
            if (QuestionnaireManager.receiveBack(this)) return true;
            if (BtOneSDKManager.getInstance().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        BtOneSDKManager.getInstance().onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }
}
