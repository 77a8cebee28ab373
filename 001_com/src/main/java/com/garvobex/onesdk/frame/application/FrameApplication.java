/*
 * Application subclass that hooks frame setup into app start. In both attachBaseContext and
 * onCreate, the superclass runs first and ApplicationHelper second. Each step is wrapped in
 * AppStateInfo begin and end calls.
 */
package com.garvobex.onesdk.frame.application;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBApplication;
import com.garvobex.onesdk.frame.utils.ApplicationHelper;
import com.openrum.sdk.agent.engine.external.AppStateInfo;

public class FrameApplication extends GBApplication {
    @Override
    public void onCreate() {
        AppStateInfo.onCreateAppBegin(this.getClass().getName());
        super.onCreate();
        ApplicationHelper.onFrameCreate(this);
        AppStateInfo.onCreateAppEnd(this.getClass().getName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        AppStateInfo.attachBaseContextBegin(this, base);
        super.attachBaseContext(base);
        ApplicationHelper.attachFrameBaseContext(base);
        AppStateInfo.attachBaseContextEnd();
    }
}
