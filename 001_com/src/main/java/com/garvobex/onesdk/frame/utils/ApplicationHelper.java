/*
 * Runs the SDK's application start-up work. onFrameCreate clears role info, configures the Qiniu
 * and Logan server URLs, initialises Logan and the plugin bus, posts the created event, and then
 * starts the SDK components. Component start-up stores the application context and starts tracking
 * only in the main process. It also starts the crash manager when a manifest flag is set, starts
 * CrashSight unless the policy view still has to be shown, and adds a shared OkHttp interceptor.
 * The other methods are process-name and package-info helpers.
 */
package com.garvobex.onesdk.frame.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.yunwei.netkite.core.QiniuConfig;
import com.garvobex.crash.library.BtCrashManager;
import com.garvobex.onesdk.common.utils.CrashSightUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.event.launch.OnApplicationCreatedEvent;
import com.garvobex.onesdk.frame.activity.PermissionHelperActivity;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.track.util.RoleInfoUtil;
import com.garvobex.sdk.base.util.AppUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApplicationHelper {

    /**
     * Passes each request through; on IOException it reports a tracking event and rethrows, so
     * callers still see the failure. HTTP error responses are returned normally and are not
     * reported.
     */
    private static final Interceptor networkErrorInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            try {
                Response response = chain.proceed(request);
                return response;
            } catch (IOException e) {
                reportNetworkError(request, e);
                throw e;
            }
        }

        // Sends the encoded path, host and full URL as properties under event id "502715".
        private void reportNetworkError(Request request, IOException e) {
            HttpUrl url = request.url();
            LogUtil.p("reportNetworkError Request = " + url);
            LogUtil.d("reportNetworkError e = " + e.toString());

            Map<String, String> properties = new HashMap<String, String>();
            properties.put("path", url.encodedPath());
            properties.put("host", url.host());
            properties.put("url", url.toString());

            SaTrackManager.getInstance().saTrackEvent("502715", properties, true);
        }
    };

    public static void onFrameCreate(Context context) {
        RoleInfoUtil.removeRoleInfo();

        //初始化七牛配置
        QiniuConfig.setQiniuUrl(ResourceUtils.getStringByName(context, "bt_netkit_server_url"));

        //设置logan server地址
        LoganHelper.getInstance().setServerUrl(HostUtil.getInstance().getLoganUrl());
        // The server URL is set before init so Logan starts with it.
        LoganHelper.getInstance().init(context);
        // The bus is initialised before the created event is posted on it.
        OnePluginBus.INSTANCE.init(context);
        OnePluginBus.INSTANCE.post(new OnApplicationCreatedEvent(context));

        initSdkComponent(context);
    }

    public static void attachFrameBaseContext(Context context) {
        LogUtil.d("FrameApplication --------------------------> attachFrameBaseContext");
    }

    /**
     * SDK component init. e.g. BT_TRACK_SDK and CrashSight initialization
     */
    private static void initSdkComponent(Context context) {
        LogUtil.p("FrameApplication --------------------------> initSdkComponent");
        // The application context is stored before the components below start.
        ContextBaseUtil.getInstance().initApplicationContext(context);

        AppUtil.closeAndroidPDialog();

        /* track */
        if (isMainProcessByApplication(context)) {
            SaTrackManager.getInstance().init(context);
        }

        /* BT 异常捕获 */
        if (ManifestUtil.getBooleanMetaData(context, "btCrashHandleEnable")) {
            BtCrashManager.getInstance().setOneSDKVersion("3.60.4");
            BtCrashManager.getInstance().init(context);
        }

        // CrashSight is skipped while the policy view still needs to be shown.
        if (!PermissionHelperActivity.needShowPolicyView(context)) {
            /* CrashSight */
            CrashSightUtil.init(context);
        }

        /* 额外的 OkHttp 拦截器 */
        OkHttpUtil.addInterceptor(networkErrorInterceptor);
    }

    /**
     * 判断当前进程是否为主进程.
     *
     * @param context 上下文
     * @return 当前进程名与包名一致时返回true，否则返回false
     */
    @Deprecated
    public static boolean isMainProcess(Context context) {
        // A null process name from getCurProcessName makes this false.
        return context.getPackageName().equals(getCurProcessName(context));
    }

    /**
     * 是否处于应用主进程
     *
     * @param context Application对象
     * @return 处于主进程返回true，否则返回false
     */
    public static boolean isMainProcessByApplication(Context context) {
        if (context == null) {
            return false;
        }

        String processName = null;
        // Application.getProcessName exists only from API 28, so on older versions processName
        // stays null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            // 对某些低版本而言获取不到的情况默认返回主进程
            return true;
        }
        return TextUtils.equals(context.getPackageName(), processName);
    }

    @Deprecated
    //兼容低版本方法
    public static String getCurProcessName(Context context) {
        try {
            // Finds the running process whose pid matches this one; returns null if the service is
            // missing, no entry matches, or an exception is caught.
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    LogUtil.d("current process: " + appProcess.pid);
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            LogUtil.e("getCurProcessName exception: " + e.getMessage());
        }
        return null;
    }


    /**
     * 获取包信息
     *
     * @param context 上下文
     * @return 获取App的包信息, 无信息时返回一个新生成的PackageInfo
     */
    @Deprecated
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("获取包信息异常", e);
            // On lookup failure it returns an empty PackageInfo whose fields hold Java defaults,
            // never null.
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

}
