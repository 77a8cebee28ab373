/*
 * Runs the activation step of native login and submits it to the server. show() reads the cached
 * LoginActivateInfo and lays out the view by activation type. Type 2 shows a code entry field. Any
 * other type hides the field and submits automatically after one second with an empty code. Both
 * paths go through click2Activate and requestActivate, which read the cached user info and call
 * NativeActivateCodeTask. Its callback hides the loading dialog, then either tells the
 * ActionListener of success or updates the view for a retry. show() must run before any click,
 * because activateInfo is set only there.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginActivateInfo;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode.task.NativeActivateCodeTask;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.StringUtils;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class RevisionActivateLayout extends RevisionBaseLayout {
    private TextView contentTv;
    private TextView acquireTipsTv;
    private Button confirmBtn;
    private Button unusableBtn;
    private FrameLayout editFl;
    private EditText activateEt;
    /**
     * Null until show() runs; click2Activate and handleActivateFailed read it without a null
     * check.
     */
    private LoginActivateInfo activateInfo;
    /**
     * May stay null; each call site checks it before use.
     */
    private ActionListener actionListener;
    private ImageView mBackBtn;

    public RevisionActivateLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionActivateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public RevisionActivateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * contentTv, acquireTipsTv, editFl, activateEt and both buttons are used without null checks,
     * so the layout must contain those ids; only the back button is optional.
     */
    private void initView() {
        LayoutInflater from = LayoutInflater.from(activity);
        int layoutId = ResourceUtil.getLayoutId(activity, "layout_revision_activate");
        View view = !(from instanceof LayoutInflater) ? from.inflate(layoutId, this) : XMLParseInstrumentation.inflate(from, layoutId, this);
        LinearLayout linearLayout = (LinearLayout) view;
        contentTv = (TextView) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_content_tv"));
        acquireTipsTv = (TextView) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_acquire_tips_tv"));
        editFl = (FrameLayout) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_et_fl"));
        activateEt = (EditText) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_et"));
        activateEt.setText("");
        confirmBtn = (Button) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_btn"));
        confirmBtn.setClickable(true);
        confirmBtn.setEnabled(true);
        // The enter and end hooks bracket the real handler so each click is recorded around it.
        confirmBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionActivateLayout.class);
            click2Activate();
            MethodInfo.onClickEventEnd();
        });
        unusableBtn = (Button) linearLayout.findViewById(ResourceUtil.getId(activity, "revision_activate_unusable_btn"));
        // The unusable button is display only; it stands in place of the confirm button while
        // automatic activation runs.
        unusableBtn.setClickable(false);
        unusableBtn.setEnabled(false);

        mBackBtn = (ImageView) linearLayout.findViewById(ResourceUtil.getId(activity, "tianti_activation_back"));
        // The back button is optional; if the layout lacks it, the layout offers no back action.
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, RevisionActivateLayout.class);
                if (actionListener != null) {
                    actionListener.onActivateClickBack();
                }
                MethodInfo.onClickEventEnd();
            });
        }
    }

    @Override
    public void show() {
        // If the cache has no entry under this key, getActivationType throws a
        // NullPointerException.
        activateInfo = (LoginActivateInfo) LoginDataCache.get("revision_cache_activate_info");
        int activationType = activateInfo.getActivationType();
        prepareView(activationType);
        super.show();
        NativeLoginTrackHelper.showActivateCodeView();
        // For type 2 the user types a code and presses confirm. For any other type, such as 0 or
        // 1, a loading dialog appears and click2Activate runs on the main thread after 1000 ms.
        if (activationType != 2) {
            showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_activate_loading_tips")));
            ThreadProxy.getInstance().runOnMainThread(this::click2Activate, 1000L);
        }
    }

    // 准备布局
    private void prepareView(int activationType) {
        if (activationType == 2) {
            editFl.setVisibility(View.VISIBLE);
            unusableBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
            acquireTipsTv.setVisibility(View.VISIBLE);
        } else {
            editFl.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            unusableBtn.setVisibility(View.VISIBLE);
            acquireTipsTv.setVisibility(View.GONE);
        }
        // Hidden on every show, which clears an error message left by an earlier failure.
        contentTv.setVisibility(View.GONE);
    }

    // 激活
    private void click2Activate() {
        // Stays empty for non-code types, so the server receives "" as the code.
        String activateCode = "";
        if (activateInfo.getActivationType() == 2) {
            activateCode = activateEt.getText().toString();
            // Empty input shows a short toast and sends nothing; input made only of spaces is not
            // empty to TextUtils, so it is sent.
            if (TextUtils.isEmpty(activateCode)) {
                ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_activate_code_empty")));
                return;
            }
        }
        requestActivate(activateCode);
    }

    // 请求激活
    private void requestActivate(String activateCode) {
        // Each callback path below hides this dialog again.
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_activate_loading_tips")));
        // Requires cached user info. jalsaniaId must parse as a long, or Long.parseLong throws
        // before any request is sent.
        BtUserInfo btUserInfo = (BtUserInfo) LoginDataCache.get("revision_cache_user_info");
        NativeActivateCodeTask.submitActivateCode(activateCode, Long.parseLong(btUserInfo.jalsaniaId), btUserInfo.token, new NativeActivateCodeTask.OnActivateCodeTaskCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                handleActivateSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                hideLoadingDialog();
                handleActivateFailed(code, msg);
            }
        });
        // Records one tracking event per submission attempt, whatever the result.
        NativeLoginTrackHelper.submitActivateCode();
    }

    // 激活成功
    private void handleActivateSuccess() {
        if (actionListener != null) {
            actionListener.onActivateSuccess();
        }
    }

    // 激活失败
    private void handleActivateFailed(int code, String msg) {
        // Swapping the placeholder for the confirm button lets the user retry; for non-code types,
        // pressing it submits the empty code again.
        unusableBtn.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.VISIBLE);
        if (activateInfo.getActivationType() == 2) {
            handleActivateCodeFailed(code, msg);
        } else {
            handleNonCodeActivateFailed(code, msg);
        }
    }

    // 激活码激活失败
    private void handleActivateCodeFailed(int code, String msg) {
        contentTv.setVisibility(View.GONE);
        editFl.setVisibility(View.VISIBLE);
        // Example: code 3 with msg "expired" gives 【激活校验失败】expired(3), which is shown as a long
        // toast and logged.
        String tips = "【激活校验失败】" + msg + "(" + code + ")";
        ToastUtil.showMessageForLong(tips);
        LogUtil.p(tips);
    }

    // 非激活码激活失败
    private void handleNonCodeActivateFailed(int code, String msg) {
        // Code 20 passes the message to the listener and leaves the view unchanged. Any other code
        // shows msg in contentTv through wrapByMaxChar with a limit of 14.
        if (code == 20) {
            if (actionListener != null) {
                actionListener.onPhoneActivateFailed(msg);
            }
        } else {
            editFl.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(StringUtils.wrapByMaxChar(msg, 14));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public String getViewTag() {
        return "ACTIVATE_CODE";
    }

    /**
     * The host implements this. onActivateClickBack comes from the back button and
     * onActivateSuccess from a successful submission. onPhoneActivateFailed fires only when a
     * non-code activation fails with code 20.
     */
    public interface ActionListener {
        void onActivateSuccess();

        void onPhoneActivateFailed(String str);

        void onActivateClickBack();
    }

}
