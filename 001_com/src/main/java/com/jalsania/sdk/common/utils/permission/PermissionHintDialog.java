/*
 * Shows a permission hint as a cancelable dialog pinned to the top of the screen. The constructor
 * resolves style, layout and view ids by resource name, picking a landscape or portrait layout.
 * show(String) fills in the text before displaying.
 */
package com.jalsania.sdk.common.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.NotchCompatUtil;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ScreenUtils;

public class PermissionHintDialog extends Dialog {
    private TextView permissionHintTv;

    public PermissionHintDialog(Activity context) {
        super(context, ResourceUtils.getStyleIdByName(context, "bt_common_dialog_permission_hint"));
        if (NotchCompatUtil.isNotchScreenAdapted(context)) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        initView(context);
    }

    private void initView(Activity context) {
        setContentView(ScreenUtils.isScreenLandscapePreSet(context) ? ResourceUtils.getLayoutIdByName(context, "layout_bt_common_dialog_permission_hint") :
                ResourceUtils.getLayoutIdByName(context, "layout_bt_common_dialog_permission_hint_port"));
        // Looked up after setContentView, since findViewById only sees the inflated layout.
        permissionHintTv = (TextView) findViewById(ResourceUtils.getIdByName(context, "bt_common_dialog_permission_hint"));
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setGravity(Gravity.TOP);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void show(String hint) {
        // While the dialog is already visible the call returns early, so a new hint text is
        // ignored until it is dismissed.
        if (isShowing()) {
            return;
        }
        permissionHintTv.setText(hint);
        // This is Dialog's no-argument show, not a recursive call.
        this.show();
    }
}
