/*
 * Snapshot of device and app facts gathered once in the constructor from a Context: device codes,
 * screen metrics, package version, network type and two platform ids, with game id, SDK level and
 * model set by field initializers. Every value is kept as a string, and a value whose lookup is
 * skipped or fails stays null.
 */
package com.garvobex.onesdk.frame.eneity.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;

/**
 * OSDK设备属性对象
 */
public class DevicePropertiesSa {
    /**
     * 灰度ID
     */
    public String platformId;
    /**
     * Filled from BtParamUtil.getBtChannelId, while platformId comes from BtUtil.
     */
    public String platformIdSecond;
    /**
     * 设备唯一码
     */
    public String imei;
    /**
     * IMSI
     */
    public String imsi;
    /**
     * 设备类型，固定为0
     */
    public String terminal;
    /**
     * 屏幕密度(dpi)
     */
    public String densityDpi;
    /**
     * 设备屏幕宽度（短边）
     */
    public String displayScreenWidth;
    /**
     * 设备屏幕高度（长边）
     */
    public String displayScreenHeight;
    /**
     * 游戏包版本号
     */
    public String gameVersionCode;
    /**
     * 游戏版本名;例如：1.0.0
     */
    public String gameVersionName;
    /**
     * 包名
     */
    public String gamepackageName;
    /**
     * 网络类型;例如：WIFI、unknown等
     */
    public String networkInfo;
    /**
     * 游戏id
     */
    public String dataAppId = BtUtil.getInstance().getGameId() + "";
    /**
     * Android SDK版本号
     */
    public String phoneSysVersion = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * 设备型号 例如 MI5x
     */
    public String phoneModel = Build.MODEL;

    public DevicePropertiesSa(Context context) {
        // 唯一码
        imei = DeviceCodeUtil.getDeviceCode(context);
        imsi = DeviceCodeUtil.getIMSI(context);
        terminal = "0";
        //屏幕密度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the density and screen fields stay null.
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            densityDpi = dm.densityDpi + "";
            //分辨率
            if (dm.widthPixels > dm.heightPixels) {
                // Width always holds the short side and height the long side; for example, a
                // 2400x1080 landscape display gives width 1080 and height 2400.
                displayScreenWidth = dm.heightPixels + "";
                displayScreenHeight = dm.widthPixels + "";
            } else {
                displayScreenWidth = dm.widthPixels + "";
                displayScreenHeight = dm.heightPixels + "";
            }
        }
        // 游戏包版本号和包名
        PackageManager manager = context.getPackageManager();
        // A failed package lookup is logged and leaves both version fields null; a null
        // versionName becomes the string "null" through String.valueOf.
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int field, stored as its decimal text.
            gameVersionCode = String.valueOf(info.versionCode);
            gameVersionName = String.valueOf(info.versionName);
        } catch (Exception e) {
            LogUtil.w("获取版本信息异常", e);
        }
        gamepackageName = context.getPackageName();
        // 网络
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType(context);
        // A null network type is reported as "unknown".
        networkInfo = netType != null ? netType.getName() : "unknown";
        // 灰度id
        platformId = BtUtil.getInstance().getPlatformId() + "";
        // 辅灰度
        platformIdSecond = BtParamUtil.getBtChannelId(context) + "";
    }
}
