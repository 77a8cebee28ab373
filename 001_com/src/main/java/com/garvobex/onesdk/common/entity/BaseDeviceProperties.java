/*
 * Collects a snapshot of device, app and channel data in one object. The constructor reads every
 * value once, from the Android framework and from the project's utility classes. After that,
 * values change only through the setters and updateIpWhenNetworkConnected. Construction needs
 * ContextBaseUtil to already hold a context; it prefers getContext and falls back to
 * getApplicationContext. Some values come from static state, such as LebianManager's reyun switch,
 * so that state must be set before the object is built. sdkVersion and platformSdkVersion are
 * never assigned here and stay null unless a caller sets these public fields.
 */
package com.garvobex.onesdk.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ReyunReflectUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.MemoryUtil;
import com.garvobex.sdk.base.util.NetworkUtil;

/**
 * 设备的属性信息
 */
public class BaseDeviceProperties {
    /**
     * 设备UUID
     */
    public String uuid;

    /**
     * Starts as an empty string; the constructor never assigns it.
     */
    public String mac = "";

    /**
     * Stays empty until setBtRegAdId is called, unlike btAdId, which the constructor fills.
     */
    public String btRegAdId = "";

    public String imsi;
    public String imei;

    /**
     * gameversioncode
     */
    public String gameVersionCode;
    /**
     * gameversionname
     */
    public String gameVersionName;
    /**
     * gamepackagename
     */
    public String gamepackageName;

    /**
     * densityDpi
     */
    public int densityDpi;
    /**
     * displayScreenWidth
     */
    public int displayScreenWidth;
    /**
     * displayScreenHeight
     */
    public int displayScreenHeight;

    /**
     *手机型号
     */
    public String phoneModel;

    /**
     * 手机操作系统版本
     */
    public String sysVersion;
    /**
     * 手机networkType
     */
    public String networkInfo;

    /**
     * 渠道ID
     */
    public String channelId;

    /**
     * SDK版本号
     */
    public String sdkVersion;

    /**
     * sdkType
     */
    public String sdkType;

    /**
     * 设备唯一标志
     */
    public String androidId;

    /**
     * 热云统计开关
     */
    public int isOpenReYun;

    /**
     * ip
     **/
    public String ip;

    /***
     * trackId
     */
    public String trackId;

    /**
     * Filled by the same DeviceCodeUtil.getDeviceCode call as imei, so both start with the same
     * value.
     */
    public String btAdId;

    /**
     * realname auth version
     */
    public String realNameVer;

    /**
     * alipay sdk version
     */
    public String alipayVer;

    /**
     * get rawImei
     */
    public String rawImei;

    /**
     * garvobex app version code
     */
    public int cbtVersion;

    /**
     * co-channel id
     */
    public String cochannelId;

    /**
     * platformsdk version
     */
    public String platformSdkVersion;

    /**
     * other sdk version
     */
    public String othersdkVersion;
    /**
     * OAID
     */
    public String oaid;
    /**
     * platform id
     */
    public int platformId;

    /**
     * 总内存
     */
    public String ram;
    /**
     * GPU
     */
    public String gpu;
    /**
     * cpu运行主频率
     */
    public String cpuFrequency;
    /**
     * cpu核数
     */
    public String cpuCores;
    public String cpu;// cpu型号信息
    public String brand;// 品牌
    public String manufacturer;

    /**
     * 所在时区 zoneId
     */
    public int zoneId;

    public String traceid;

    public BaseDeviceProperties() {
        Context context = ContextBaseUtil.getInstance().getContext();
        // When ContextBaseUtil has no current context, the application context is used for every
        // lookup below.
        if(context == null){
            context = ContextBaseUtil.getInstance().getApplicationContext();
        }
        // Stores the API level as text, for example "30", not the release name.
        this.sysVersion = String.valueOf(Build.VERSION.SDK_INT);
        this.phoneModel = android.os.Build.MODEL;
        this.imei = DeviceCodeUtil.getDeviceCode(context);
        this.imsi = DeviceCodeUtil.getIMSI(context);
        this.sdkType = "0";


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the pixel size and density of the default display as they are at construction;
        // rotating the device later does not update these fields.
        wm.getDefaultDisplay().getMetrics(dm);
        this.densityDpi = dm.densityDpi;
        this.displayScreenWidth = dm.widthPixels;
        this.displayScreenHeight = dm.heightPixels;


        this.gamepackageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            gameVersionName = packageInfo.versionName;
            // versionCode is an int turned into text, so 105 becomes "105". If the package lookup
            // fails, both version fields stay null and only a warning is logged.
            gameVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("获取应用版本信息异常", e);
        }

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // A null network type is stored as "unknown" rather than null.
        networkInfo = networkType != null ? networkType.getName() : "unknown";
        androidId = DeviceCodeUtil.getAndroidIdFromMemory(context);

        // Stored as 1 or 0: 1 when either the manifest parameter or LebianManager's static switch
        // is on. The switch is read only here, so setting it after construction does not change
        // this value.
        isOpenReYun = (BtParamUtil.isSupportReyunSDK(context) || LebianManager.isReyunSwitch()) ? 1 : 0;
        // Snapshot of the address at construction; updateIpWhenNetworkConnected replaces it when
        // called.
        ip = (NetworkUtil.getIpAddress(context));

        // Taken from ReyunReflectUtil at construction; setTrackId can overwrite it later.
        trackId = ReyunReflectUtil.getInstance().getDeviceId();

        // Fixed values, not read from the device.
        realNameVer = "v2";
        alipayVer = "APP_PAY";
        rawImei = DeviceCodeUtil.getImeiFromSystem(context);
        uuid = DeviceCodeUtil.getUuid(context);
        oaid = DeviceCodeUtil.getOaId(context);

        // Concatenating with "" turns the returned channel values into text, whatever their type.
        channelId = BtParamUtil.getBtChannelId(context) + "";
        cochannelId = BtParamUtil.getCoChannelId(context) + "";
        cbtVersion = BtParamUtil.getCbtVersion(context);
        btAdId = DeviceCodeUtil.getDeviceCode(context);

        try {
            // Any exception while reading total memory leaves the text "UNKNOWN" instead of null.
            ram = MemoryUtil.getTotalmem(context);
        } catch (Exception e) {
            ram = "UNKNOWN";
        }

        // Set to empty strings; nothing here measures CPU frequency or GPU.
        cpuFrequency = "";
        gpu = "";

        cpu = Build.HARDWARE;
        brand = Build.BRAND;
        // Core count with a suffix: 8 available processors gives "8核".
        cpuCores = Runtime.getRuntime().availableProcessors()+"核";
        manufacturer = Build.MANUFACTURER;

        zoneId = DeviceCodeUtil.getZoneId();
        traceid = DeviceCodeUtil.getTraceId();
        platformId = BtUtil.getInstance().getPlatformId();
    }
    public void setBtRegAdId(String btRegAdId) {
        this.btRegAdId = btRegAdId;
    }

    public void setOtherSdkVersion(String othersdkVersion) {
        // Null and empty versions are both rejected with NullPointerException, so this setter only
        // ever stores a non-empty value.
        if(TextUtils.isEmpty(othersdkVersion)){
           throw new NullPointerException("第三方平台的版本号没有设置");
        }
        this.othersdkVersion = othersdkVersion;
    }

    public void updateIpWhenNetworkConnected(Context context) {
        // Refreshes only ip; every other field keeps its construction-time value.
        ip = NetworkUtil.getIpAddress(context);
        LogUtil.p("ip="+ip);
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setOaid(String id) {
        oaid = id;
    }

    @Override
    public String toString() {
        // Prints the fields on a single line; platformId is not part of the output.
        return "BaseDeviceProperties{" +
                "channelId='" + channelId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                ", gameVersionName='" + gameVersionName + '\'' +
                ", gameVersionCode='" + gameVersionCode + '\'' +
                ", gamepackageName='" + gamepackageName + '\'' +
                ", densityDpi=" + densityDpi +
                ", displayScreenWidth=" + displayScreenWidth +
                ", displayScreenHeight=" + displayScreenHeight +
                ", networkInfo='" + networkInfo + '\'' +
                ", mac='" + mac + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", othersdkVersion='" + othersdkVersion + '\'' +
                ", androidId='" + androidId + '\'' +
                ", isOpenReYun=" + isOpenReYun +
                ", ip='" + ip + '\'' +
                ", trackId='" + trackId + '\'' +
                ", realNameVer='" + realNameVer + '\'' +
                ", alipayVer='" + alipayVer + '\'' +
                ", rawImei='" + rawImei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cbtVersion=" + cbtVersion +
                ", cochannelId='" + cochannelId + '\'' +
                ", platformSdkVersion='" + platformSdkVersion + '\'' +
                ", oaid='" + oaid + '\'' +
                ", btAdId='" + btAdId + '\'' +
                ", btRegAdId='" + btRegAdId + '\'' +
                ", ram='" + ram + '\'' +
                ", gpu='" + gpu + '\'' +
                ", cpuFrequency='" + cpuFrequency + '\'' +
                ", cpuCores='" + cpuCores + '\'' +
                ", cpu='" + cpu + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", zoneId=" + zoneId +
                ", traceid='" + traceid + '\'' +
                '}';
    }
}
