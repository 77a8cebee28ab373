/*
 * Shows a scrollable list of diagnostic key/value rows, but only when DebugInfoManager reports
 * debug mode on; otherwise the activity closes itself in onCreate. onCreate inflates a layout that
 * DynamicR looks up by name. It then calls loadDebugInfo, which writes app, device and SDK details
 * into the shared CommonCoreData debug map and copies every map entry into debugInfoList, and
 * finally binds that list to a vertical RecyclerView. Each lifecycle override wraps the platform
 * call in start and end calls to the trace agent's ActivityInfo. onCreate, loadDebugInfo and
 * getAppVersion run their own body only when PatchProxy.proxy returns null.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.ActivityInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import jaldalix.common.host.ApmInsightHelper;
import jaldalix.common.host.DebugInfoAdapter;
import jaldalix.common.host.DebugInfoItem;
import jaldalix.common.host.DebugInfoManager;

import java.util.ArrayList;
import java.util.Map;

public class DebugInfoActivity extends Activity {
    /**
     * Passed to each PatchProxy.proxy call in this class; a non-null result from that call
     * replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DebugInfoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows for the adapter, filled once by loadDebugInfo during onCreate and then handed to
     * DebugInfoAdapter.
     */
    private ArrayList<DebugInfoItem> debugInfoList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        // The trace start is reported before the patch check, so every exit path below, including
        // the early finish, can pair it with endTraceActivity.
        com.openrum.sdk.agent.engine.external.ActivityInfo.startTraceActivity(this.getClass().getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "15e229c7ab281df9ddbcb1d381b7d740") == null) {
            super.onCreate(savedInstanceState);
            // Without debug mode the activity closes before any layout is set, so no details are
            // collected or shown.
            if (!DebugInfoManager.getInstance().debugEnabled) {
                finish();
                com.openrum.sdk.agent.engine.external.ActivityInfo.endTraceActivity(this.getClass().getName());
                return;
            }

            // Resource ids are resolved by name at run time through DynamicR, so renaming the
            // layout or view id in resources means changing these strings too.
            this.setContentView(DynamicR.getResId("jaldalix_activity_debug_info", "layout"));
            this.recyclerView = (RecyclerView) findViewById(DynamicR.getResId("rv_debug_info", "id"));
            // The list is filled before the adapter is built, and nothing here tells the adapter
            // about later changes, so this call has to stay ahead of the adapter setup.
            this.loadDebugInfo();
            this.adapter = new DebugInfoAdapter(this.debugInfoList);
            // false keeps the normal, not reversed, item order.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.recyclerView.setAdapter(this.adapter);
            com.openrum.sdk.agent.engine.external.ActivityInfo.endTraceActivity(this.getClass().getName());
        } else {
            // A patch handled onCreate, so only the trace end is reported here.
            com.openrum.sdk.agent.engine.external.ActivityInfo.endTraceActivity(this.getClass().getName());
        }
    }

    /**
     * Records a fixed set of identifiers in the shared CommonCoreData debug map, then turns every
     * entry of that map, including entries put there elsewhere, into a DebugInfoItem row.
     */
    private void loadDebugInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c901a9611c4ccbe3a3f5d8b1b51b9639") == null) {
            // One try covers all steps. A Throwable from any of them skips the remaining puts and
            // the copy loop and leaves the list with no rows; for example, a null app log service
            // makes getDid throw after app_id is stored.
            try {
                IAppLogService appLogService = (IAppLogService) ServiceManager.getService(IAppLogService.class);
                CommonCoreData.getInstance().addDebugInfoParam("app_id", CommonCoreData.getInstance().getConfig().appId);
                CommonCoreData.getInstance().addDebugInfoParam("bddid", appLogService.getDid());
                // Decimal text of HashUtil.longHashCode applied to the same device id.
                CommonCoreData.getInstance().addDebugInfoParam("hash_bddid", "" + HashUtil.longHashCode(appLogService.getDid()));
                CommonCoreData.getInstance().addDebugInfoParam("apk_version", getAppVersion());
                CommonCoreData.getInstance().addDebugInfoParam("sdk_version", CommonCoreData.getInstance().getHostVersion().first);
                CommonCoreData.getInstance().addDebugInfoParam("plugin_version", CommonCoreData.getInstance().getAllPluginVersion().toString());
                CommonCoreData.getInstance().addDebugInfoParam("channel", "bsdk");
                CommonCoreData.getInstance().addDebugInfoParam("hostabi", Build.CPU_ABI);
                CommonCoreData.getInstance().addDebugInfoParam("apminsight_did", ApmInsightHelper.INSTANCE.getDeviceId());
                CommonCoreData.getInstance().addDebugInfoParam("install_random_id", "" + CommonCoreData.getInstance().getInstallRandomId());

                // Row order follows the iteration order of the map that getDebugInfoParams
                // returns.
                for (Map.Entry<String, String> entry : CommonCoreData.getInstance().getDebugInfoParams().entrySet()) {
                    DebugInfoItem info = new DebugInfoItem(entry.getKey(), entry.getValue());
                    this.debugInfoList.add(info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Joins versionName and versionCode with an underscore, for example "1.2.0" and 120 give
     * "1.2.0_120"; a null versionName prints as "null".
     */
    private String getAppVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "302ce97481b22a6653ea5c4b3c652685");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String versionName = "";
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName + "_" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * The finish event is reported after the platform finish, including on the early exit from
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        com.openrum.sdk.agent.engine.external.ActivityInfo.finishActivity(this.getClass().getName());
    }

    /**
     * Each lifecycle override from here on reports a start event before the platform call and an
     * end event after it.
     */
    @Override
    public void onPause() {
        com.openrum.sdk.agent.engine.external.ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        com.openrum.sdk.agent.engine.external.ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        com.openrum.sdk.agent.engine.external.ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        com.openrum.sdk.agent.engine.external.ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        com.openrum.sdk.agent.engine.external.ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        com.openrum.sdk.agent.engine.external.ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        com.openrum.sdk.agent.engine.external.ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        com.openrum.sdk.agent.engine.external.ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        // onStop reports to the trace agent only after the platform stop, and without a class
        // name.
        super.onStop();
        com.openrum.sdk.agent.engine.external.ActivityInfo.stopActivity();
    }

}
