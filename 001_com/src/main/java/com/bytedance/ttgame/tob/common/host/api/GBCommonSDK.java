/*
 * Static entry point that forwards each call to the GBCommonApi service from ServiceManager, after
 * first letting PatchProxy supply a replacement result. onCreate must run before init. It prepares
 * the service once, only in the main process and not in a process whose name ends in ":nodex", and
 * records that in isExecuteOnCreate. init checks that flag and reports failure instead of
 * forwarding when it is unset. The remaining getters and handleOpenURL simply return whatever the
 * service returns.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GBCommonSDK {
  private static final String NODEX_PROCESS_SUFFIX = ":nodex";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only after prepare(context) returns without throwing, and never reset; it keeps prepare
   * from running twice and gates init.
   */
  private static boolean isExecuteOnCreate = false;

  public static void onCreate(Context context) {
    if (PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,"69648f9c819862cdbea94cabae26d0b5")!=null){
      return;
    }
    if(!ProcessUtils.isInMainProcess(context)) {
      return;
    }
    // A repeat call in the same process skips prepare because the flag is already true.
    if (!isNoDexProcess(context) && !isExecuteOnCreate) {
      ServiceManager.getService(GBCommonApi.class).prepare(context);
      isExecuteOnCreate = true;
    }
  }

  public static void init(Activity activity, InitCallback initCallback) {
    if (PatchProxy.proxy(new Object[]{activity,initCallback},null,changeQuickRedirect,true,"8ce6151edabb4d8e1eeb8ed20caa09ac")!=null){
      return;
    }
    // Delegates with a null InitConfig, so the service receives null for that argument.
    init(activity, initCallback, null);
  }

  public static void init(Activity activity, InitCallback initCallback, InitConfig initConfig) {
    if (PatchProxy.proxy(new Object[]{activity,initCallback,initConfig},null,changeQuickRedirect,true,"1bf737259820cddf0cf0a3ffabc2bcf3")!=null){
      return;
    }
    // Without a prior onCreate the service is not called at all; the callback, if given, gets code
    // -2, and a null callback means the failure is silent.
    if (!isExecuteOnCreate) {
      if(initCallback != null){
        initCallback.onFailed(-2, "onCreate(...) must be called first");
      }
    } else {
      ServiceManager.getService(GBCommonApi.class).init(activity, initCallback, initConfig);
    }
  }

  public static void setGameActivity(Activity gameActivity) {
    if (PatchProxy.proxy(new Object[]{gameActivity},null,changeQuickRedirect,true,"1debdebb10da03eeb6f49412ac539654")!=null){
      return;
    }
    ServiceManager.getService(GBCommonApi.class).setGameActivity(gameActivity);
  }

  @Deprecated
  public static void setUserId(String userId) {
    // Unlike the other methods, this one has no PatchProxy check and always calls the service.
    ServiceManager.getService(GBCommonApi.class).setUserId(userId);
  }

  public static boolean isInited() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"2dd6c598ba3aed15badf8e5daab31208");
    if (result != null){
      // When a patch handles the call, its result object is returned after a cast, skipping the
      // service.
      return (Boolean) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).isInited();
  }

  public static <T extends IService> T getService(Class<T> service) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{service},null,changeQuickRedirect,true,"2662bcbe8f8abe8b492f9a5219d0b8dc");
    if (result != null){
      return (T) result.result;
    }
    // The lookup is delegated to the GBCommonApi service rather than done through ServiceManager
    // directly.
    return ServiceManager.getService(GBCommonApi.class).getService(service);
  }

  public static boolean isNoDexProcess(Context context){
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,"9cac0557555afb932164ad397988ae7e");
    if (result != null){
      return (Boolean) result.result;
    }
    // The process name comes from the compliance ProcessUtils, not the one imported for
    // isInMainProcess.
    String currentProcessName = com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils.getCurProcessName(context);
    // For example "com.example.game:nodex" gives true, while "com.example.game" or a null name
    // gives false.
    if(currentProcessName != null && currentProcessName.endsWith(NODEX_PROCESS_SUFFIX)){
      return true;
    }
    return false;
  }

  public static String getPackageChannel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"d518fed5076c74ecaf389884ee63e16c");
    if (result != null){
      return (String) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).getPackageChannel();
  }

  public static String getApkAttribution() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"7c3d89dd620f01181fb4752cf787997b");
    if (result != null){
      return (String) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).getApkAttribution();
  }

  public static String getHumeSDKVersion() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"5c49e544c0a6fa4632765f8ef4ce451e");
    if (result != null){
      return (String) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).getHumeSDKVersion();
  }

  public static String getHumeChannel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"4885ab17556fe262fd994f5e28f3713f");
    if (result != null){
      return (String) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).getHumeChannel();
  }

  public static String getApkAttributionEx() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"331322972c7c5ee3ca7208b52a600a03");
    if (result != null){
      return (String) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).getApkAttributionEx();
  }

  public static boolean isRunningCloud() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,"b1a1549f636350710245d2d353ed772f");
    if (result != null){
      return (Boolean) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).isRunningCloud();
  }

  /**
   * Returns the service's boolean for the URL as is; this class does not inspect the string.
   */
  public static boolean handleOpenURL(String url) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url},null,changeQuickRedirect,true,"8fe4763445bc6e4d4ffffb731f528150");
    if (result != null){
      return (Boolean) result.result;
    }
    return ServiceManager.getService(GBCommonApi.class).handleOpenURL(url);
  }

  @Deprecated
  public static String getOpenExtraInfo() {
    // Always empty, with no patch check or service call.
    return "";
  }
}
