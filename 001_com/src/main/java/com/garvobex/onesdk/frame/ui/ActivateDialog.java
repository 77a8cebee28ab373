/*
 * A dialog that collects an activation code and passes it, with the session data cached on the
 * dialog, to an ActivateDelegate. The constructor builds the layout, finds the input, submit and
 * back views, and wires their click handlers. show() then sets the window width from the device
 * type and orientation. The back key, outside touches and the back button never close the dialog
 * themselves, so closing is left to the delegate. dismiss() clears the cached session and the
 * typed code, so a reused instance starts empty.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.listener.ActivateDelegate;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

@SuppressWarnings("FieldCanBeLocal")
public class ActivateDialog extends Dialog {

    private EditText mEditTextCode = null;
    private Button mButtonSummit = null;
    private ImageView mBackBtn = null;
    private ActivateDelegate mActivateDelegate = null;
    private SessionRespData mSessionRespData = null;

    public ActivateDialog(Context context) {
        // The dialog style is looked up by resource name at runtime rather than through a
        // generated R id.
        super(context, ResourceUtil.getStyleId(context, "bt_activate_style"));
        initView(context);
        setOnClickListener();
    }

    private void initView(Context context) {
        //解决刘海屏手机，激活全屏弹框时,无法达到全屏
        if (context instanceof Activity && NotchCompatUtil.isNotchScreenAdapted((Activity) context)) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        // Runs only after the optional cutout handling, which applies only when the context is an
        // Activity and notch adaptation is reported for it.
        setContentView(ResourceUtil.getLayoutId(context, "dialog_bt_activate"));

        mEditTextCode = (EditText) findViewById(ResourceUtil.getId(context, "edittext_activate_code"));
        mButtonSummit = (Button) findViewById(ResourceUtil.getId(context, "button_activate_commit"));
        mBackBtn = findViewById(ResourceUtil.getId(context, "onesdk_activation_back"));
        // Together with the empty onBackPressed, these calls leave the submit and back buttons as
        // the only ways out of the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);
    }

    private void setOnClickListener() {
        // Submit has three outcomes: an empty code shows the empty-code toast, a missing delegate
        // shows the error toast, and otherwise the delegate receives the code and the cached
        // session, which may still be null if cacheSessionData was never called.
        mButtonSummit.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, ActivateDialog.class);
            String code = mEditTextCode.getText().toString();
            // Strings are resolved from the global context held by ContextBaseUtil, not from the
            // dialog's own context.
            Context context = ContextBaseUtil.getInstance().getContext();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showMessageForShort(ResourceUtil.getStringId(context, "bt_activate_code_empty"));
            } else {
                if (mActivateDelegate != null) {
                    mActivateDelegate.onActivateCommit(code, mSessionRespData);
                } else {
                    ToastUtil.showMessageForShort(ResourceUtil.getStringId(context, "bt_activate_code_error"));
                }

            }
            MethodInfo.onClickEventEnd();
        });

        // The back button does not dismiss; with no delegate set, a click does nothing.
        mBackBtn.setOnClickListener((view) -> {
            MethodInfo.onClickEventEnter(view, ActivateDialog.class);
            if (mActivateDelegate != null) {
                mActivateDelegate.onActivateCancel();

            }
            MethodInfo.onClickEventEnd();
        });
    }

    public void setDelegate(ActivateDelegate activateDelegate) {
        mActivateDelegate = activateDelegate;
    }

    public void cacheSessionData(SessionRespData sessionData) {
        mSessionRespData = sessionData;
    }

    @Override
    public void show() {
        super.show();
        // Resizing runs on every show, so a reused dialog picks up the device's orientation at
        // that moment.
        adjustDialogSize();
    }

    public void adjustDialogSize() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Tablet
        final boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        // Landscape
        final boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        // A tablet always gets 0.55 in either orientation; otherwise landscape gets 0.45 and
        // portrait gets 0.95.
        float ratio;
        if (isTablet) {
            ratio = 0.55f;
        } else if (isLandscape) {
            ratio = 0.45f;
        } else {
            ratio = 0.95f;
        }
        // The int cast truncates, for example 0.95 × 1080 px = 1026 px, and 0.45 × 2340 px = 1053
        // px; the height then wraps the content.
        attributes.width = (int) (ratio * DimensionUtil.getPhoneWidthPixels(activity));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        // Clearing here means getSessionRespData returns null after any dismiss, including one
        // triggered by the delegate.
        mSessionRespData = null;
        mEditTextCode.setText("");
        super.dismiss();
    }

    @Override
    public void onBackPressed() {

    }

    public SessionRespData getSessionRespData() {
        return mSessionRespData;
    }
}
