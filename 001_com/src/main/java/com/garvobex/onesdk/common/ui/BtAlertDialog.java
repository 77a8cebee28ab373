/*
 * Keeps one static reference, viewDialog, for the custom-view dialog, while BaseAlertDialog
 * manages the text dialog. Any show call first closes the view dialog, and a view-dialog show also
 * closes the text one, so at most one view dialog is tracked. showDialogHttpTip turns server-sent
 * button descriptions into texts and click listeners, then reuses the text path.
 */
package com.garvobex.onesdk.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButton;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButtonAction;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.jalsania.sdk.common.utils.ui.BaseAlertDialog;

/**
 * 通用提示弹窗
 * Text dialogs are shown by BaseAlertDialog (title, message, up to three buttons); a dialog
 * around a caller's own view is kept here. hideDialog closes whichever is open.
 */
public class BtAlertDialog {

    /**
     * Holds only the dialog from showDialog(Activity, View); it is null when none is open and
     * after hideViewDialog.
     */
    private static Dialog viewDialog;

    /**
     * @param tips second line of text, shown under the message; usually null
     */
    public static void showDialog(Activity activity, String title, String message, String tips,
                                  String leftText, String middleText, String rightText,
                                  View.OnClickListener leftOnClickListener,
                                  View.OnClickListener middleOnClickListener,
                                  View.OnClickListener rightOnClickListener,
                                  boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener onCancelListener) {
        // Only the view dialog is closed here; any open text dialog is left to BaseAlertDialog.
        hideViewDialog();
        // The tips text is folded into the message, because BaseAlertDialog takes a single
        // message.
        BaseAlertDialog.showDialog(activity, title, joinMessage(message, tips), leftText, middleText, rightText,
                leftOnClickListener, middleOnClickListener, rightOnClickListener,
                cancelable, canceledOnTouchOutside, onCancelListener);
    }

    /**
     * Same as the overload without the flag. The pay pages pass true; BaseAlertDialog draws the
     * dialog the same way either way.
     */
    public static void showDialog(Activity activity, boolean fullScreen, String title, String message, String tips,
                                  String leftText, String middleText, String rightText,
                                  View.OnClickListener leftOnClickListener,
                                  View.OnClickListener middleOnClickListener,
                                  View.OnClickListener rightOnClickListener,
                                  boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener onCancelListener) {
        showDialog(activity, title, message, tips, leftText, middleText, rightText,
                leftOnClickListener, middleOnClickListener, rightOnClickListener,
                cancelable, canceledOnTouchOutside, onCancelListener);
    }

    /**
     * 以调用方的 view 作为弹窗内容；view 自己处理按钮并调用 hideDialog
     */
    public static void showDialog(Activity activity, View contentView) {
        // Both kinds are closed before the activity is checked, so a call with a finishing
        // activity still clears any open dialog and then shows nothing.
        hideDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // 只显示 view 自己的背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside taps are ignored, so the content view's own buttons or the back key close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        viewDialog = dialog;
        dialog.show();
    }

    /**
     * 接口返回的 tip 弹窗，显示在当前 activity 上。按钮为空的位置不显示；
     * close 关闭弹窗，webview 用浏览器打开 url
     */
    public static void showDialogHttpTip(String title, String content, String tips,
                                         BaseHttpTipDialogButton leftButton,
                                         BaseHttpTipDialogButton middleButton,
                                         BaseHttpTipDialogButton rightButton) {
        // Without a current activity, the tip is only logged and then dropped.
        Activity activity = ContextUtil2.getInstance().getActivity();
        if (activity == null) {
            LogUtil.w("showDialogHttpTip no activity");
            return;
        }
        // Each button is read twice, once for its text and once for its listener, so a null button
        // yields null for both at its position.
        showDialog(activity, title, content, tips,
                buttonText(leftButton), buttonText(middleButton), buttonText(rightButton),
                buttonListener(activity, leftButton), buttonListener(activity, middleButton), buttonListener(activity, rightButton),
                false, false, null);
    }

    public static void hideDialog() {
        BaseAlertDialog.hideDialog();
        hideViewDialog();
    }

    private static void hideViewDialog() {
        if (viewDialog != null) {
            // dismiss can throw, for example once the activity's window is gone; the reference is
            // cleared either way, so a later call does not try that dialog again.
            try {
                viewDialog.dismiss();
            } catch (Exception e) {
                LogUtil.w("hideDialog error", e);
            }
            viewDialog = null;
        }
    }

    private static String joinMessage(String message, String tips) {
        // Empty parts drop out without a stray newline. ("Pay failed", "Try later") gives "Pay
        // failed\nTry later", and ("", "Try later") gives "Try later". A null or empty tips
        // returns message unchanged, even when message is null.
        if (TextUtils.isEmpty(tips)) {
            return message;
        }
        if (TextUtils.isEmpty(message)) {
            return tips;
        }
        return message + "\n" + tips;
    }

    private static String buttonText(BaseHttpTipDialogButton button) {
        return button == null ? null : button.text;
    }

    private static View.OnClickListener buttonListener(final Activity activity, final BaseHttpTipDialogButton button) {
        if (button == null) {
            return null;
        }
        return v -> {
            BaseHttpTipDialogButtonAction action = button.action;
            // Only TYPE_WEBVIEW opens a URL. A null action or any other type falls through to
            // closing the dialog, and a null type is handled because the constant is the receiver
            // of equals.
            if (action != null && BaseHttpTipDialogButtonAction.TYPE_WEBVIEW.equals(action.type)) {
                if (!TextUtils.isEmpty(action.url)) {
                    try {
                        // ACTION_VIEW hands the URL to whichever app handles it; if no handler
                        // exists, the ActivityNotFoundException is caught and logged.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.url)));
                    } catch (Exception e) {
                        LogUtil.w("open tip url error " + action.url, e);
                    }
                }
                // The webview branch returns without hiding, so the tip stays open after the
                // browser starts, and also when the URL is empty.
                return;
            }
            // close，或未知动作
            hideDialog();
        };
    }
}
