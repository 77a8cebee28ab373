/*
 * Application subclass that brackets attachBaseContext and onCreate with AppStateInfo begin/end
 * calls and, in onCreate, hands itself to GBCommonSDK.onCreate after the framework's onCreate.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.openrum.sdk.agent.engine.external.AppStateInfo;

public class GBApplication extends Application {
  public static ChangeQuickRedirect changeQuickRedirect;
  @Override
  protected void attachBaseContext(Context base) {
    AppStateInfo.attachBaseContextBegin(this,base);
    // A non-null result from PatchProxy means a Robust patch ran in place of this body, so only
    // the end marker is sent to keep begin and end paired.
    if (PatchProxy.proxy(new Object[]{base},this,changeQuickRedirect,false,"9f36ec5e422174bbe88a3a950ca29b65")!=null){
      AppStateInfo.attachBaseContextEnd();
      return;
    }
    super.attachBaseContext(base);
    AppStateInfo.attachBaseContextEnd();
  }

  @Override
  public void onCreate() {
    AppStateInfo.onCreateAppBegin(this.getClass().getName());
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"9db6e0da9fba3c74d3b254b4405ae3ae")!=null){
      AppStateInfo.onCreateAppEnd(this.getClass().getName());
      return;
    }
    super.onCreate();
    GBCommonSDK.onCreate(this);
    AppStateInfo.onCreateAppEnd(this.getClass().getName());
  }
}
