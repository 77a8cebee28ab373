/*
 * Shows a permission explanation message in a dialog pinned to the top of a full-screen window. It
 * picks the landscape or portrait layout from the preset screen orientation. Style, layout and
 * view IDs are looked up by name through ResourceUtil, so those resources must exist in the host
 * app. Callers use show(String), which sets the text and does nothing while the dialog is already
 * visible.
 */
package com.garvobex.onesdk.frame.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

public class PermissionHintDialog extends Dialog {

    private TextView permissionHintTv;

    public PermissionHintDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "bt_frame_dialog_permission_hint"));
        // Lets the window extend into the display cutout only on devices the notch helper reports
        // as adapted.
        if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        initView(activity);
    }


    private void initView(Activity activity) {
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        setContentView(isLandscape ? ResourceUtil.getLayoutId(activity, "layout_bt_dialog_permission_hint") :
                ResourceUtil.getLayoutId(activity, "layout_bt_dialog_permission_hint_port"));
        // Both layouts must define bt_permission_hint, since show(String) writes to this view
        // without a null check.
        permissionHintTv = findViewById(ResourceUtil.getId(activity, "bt_permission_hint"));
        Window window = getWindow();
        if (window != null) {
            // Full-screen plus layout-in-screen lets the dialog draw over the status bar area, and
            // TOP gravity anchors it there.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setGravity(Gravity.TOP);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    public void show(String msg) {
        // Keeps the text of an already visible dialog from being replaced by a second request.
        if (this.isShowing()) {
            LogUtil.p("PermissionHintDialog isShowing return");
            return;
        }
        permissionHintTv.setText(msg);
        // Calls Dialog's no-argument show, not this overload, so there is no recursion.
        this.show();
    }
}
