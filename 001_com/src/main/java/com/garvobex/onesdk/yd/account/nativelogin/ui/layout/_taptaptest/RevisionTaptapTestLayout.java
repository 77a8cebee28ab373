/*
 * A login screen with one button that starts third-party login type 4 through
 * NativeThirdLoginManager and passes the result to RevisionLoginController. Each constructor runs
 * initView, which inflates the content into this layout and finds the embedded protocol layout.
 * The button never logs in directly: it hands a Runnable to protocolLayout.checkProtocol, which
 * decides whether the login runs. show refreshes the protocol checkbox before the screen appears.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._taptaptest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._protocol.RevisionProtocolLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.manager.NativeThirdLoginManager;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class RevisionTaptapTestLayout extends RevisionBaseLayout {

    /**
     * Set in initView during construction. show and the button handler depend on it being
     * non-null.
     */
    private RevisionProtocolLayout protocolLayout;

    public RevisionTaptapTestLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionTaptapTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionTaptapTestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void show() {
        // The checkbox state is refreshed before super.show, so the screen never appears with
        // stale agreement state.
        protocolLayout.updateCheckBox();
        super.show();
    }

    private void initView() {
        // Inflation uses the activity from ContextBaseUtil, not the context passed to the
        // constructor.
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutId = ResourceUtil.getLayoutId(activity, "layout_revision_login_taptap_test");
        LinearLayout contentView = (LinearLayout) XMLParseInstrumentation.inflate(inflater, layoutId, this);
        LinearLayout taptapTestBtnLl = contentView.findViewById(ResourceUtil.getId(activity, "revision_taptap_test_ll"));
        taptapTestBtnLl.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionTaptapTestLayout.class);
            click2LoginTaptapTest();
            MethodInfo.onClickEventEnd();
        });
        protocolLayout = contentView.findViewById(ResourceUtil.getId(activity, "layout_revision_login_protocol"));
    }

    private void click2LoginTaptapTest() {
        // The Runnable is built here but only runs when checkProtocol calls it. So this method
        // itself starts no login.
        Runnable runnable = () -> {
            LogUtil.p("【改版登录】" + "点击【Taptap测试登录】按钮");
            NativeThirdLoginManager.getInstance().thirdLoginByNative(4, new NativeThirdLoginManager.OnNativeThirdLoginListener() {
                @Override
                public void onLoginByThirdResult(ThirdPartLoginRespData data) {
                    // Only a result callback is supplied. This layout adds no failure handling of
                    // its own.
                    RevisionLoginController.getInstance().handleLoginSuccessData(data);
                }
            });
        };
        protocolLayout.checkProtocol(runnable);
    }

    @Override
    public String getViewTag() {
        return "TAPTAP_TEST";
    }
}
