/*
 * Shows the agreement checkbox next to a sentence whose two linked parts open the user agreement
 * and privacy pages, and keeps the checkbox state in the sdk_config preferences so it outlives
 * this view. Every change to the box, whether by tap, clear() or updateCheckBox(), passes through
 * one listener that writes the preference and, when the box becomes checked, notifies the
 * ActionListener. checkProtocol gates an action: it runs at once when the box is checked, and
 * otherwise only after the user accepts a confirmation dialog.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 描述：用户协议
 */
public class RevisionProtocolLayout extends LinearLayout {

    /**
     * Preference key in the sdk_config file; every read and write in this class uses it.
     */
    @Deprecated
    public static final String KEY_PROTOCOL_CHECKED = "key_protocol_checked";

    private CheckBox checkBox;
    private ActionListener actionListener;

    public RevisionProtocolLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionProtocolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionProtocolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with the activity returned by ContextBaseUtil rather than the constructor's
     * context.
     */
    private void initView() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "layout_revision_login_protocol"), this);
        checkBox = linearLayout.findViewById(ResourceUtil.getId(activity, "revision_protocol_cb"));
        // The listener is attached before the stored state is restored, so restoring a stored true
        // rewrites the preference; actionListener is still null at that point, so no callback
        // fires.
        checkBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked && actionListener != null) {
                actionListener.onCheckPolicy();
            }
            SharedPreferencesUtil.setBoolean(getContext(), "sdk_config", KEY_PROTOCOL_CHECKED, isChecked);
        });
        boolean isChecked = SharedPreferencesUtil.getBoolean(getContext(), "sdk_config",
                KEY_PROTOCOL_CHECKED);
        checkBox.setChecked(isChecked);

        TextView textView = linearLayout.findViewById(ResourceUtil.getId(activity, "revision_protocol_info_tv"));
        setTextData(activity, textView);
    }

    /**
     * Formats the combined sentence from three string resources, then marks the account and
     * privacy names as clickable, colored spans by offset.
     */
    private void setTextData(Activity activity, TextView textView) {

        String account = activity.getString(ResourceUtil.getStringId(activity, "bt_revision_protocol_account"));
        String privacy = activity.getString(ResourceUtil.getStringId(activity, "bt_revision_protocol_privacy"));
        String all = activity.getString(ResourceUtil.getStringId(activity, "bt_revision_protocol_all"));

        String str = String.format(all, account, privacy);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        int color = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_gray"));
        ClickableSpan clickAccount = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RevisionBrowserActivity.jumpActivity(activity, PolicyUtil.getProtocolUrl(), "");
            }
        };
        // Assumes the account name starts at offset 7 of the formatted sentence; if the format
        // resource places it elsewhere, the link covers other characters.
        int accountStart = 4 + 3;
        int accountEnd = accountStart + account.length();
        spannableString.setSpan(clickAccount, accountStart, accountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), accountStart, accountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy name is taken to start one character after the account name; for a
        // 6-character account name, accountEnd is 13 and privacyStart is 14.
        int privacyStart = accountEnd + 1;
        int privacyEnd = privacyStart + privacy.length();
        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RevisionBrowserActivity.jumpActivity(activity, PolicyUtil.getPrivacyUrl(), "");
            }
        };
        spannableString.setSpan(clickPrivacy, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Cancel only closes the dialog, so the action is dropped until the caller invokes this method
     * again.
     */
    public void checkProtocol(Runnable runnable) {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        if (checkBox.isChecked()) {
            runnable.run();
        } else {
            View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "layout_dialog_agree_protocol"), null);
            TextView tv_content = view.findViewById(ResourceUtil.getId(activity, "dialog_agree_protocol_content"));
            // The offsets below index this literal: 14 to 20 covers the bracketed user agreement
            // title and 21 to 27 the bracketed privacy title, with exclusive end offsets.
            SpannableString ss = new SpannableString("进入下一步前，请先阅读并同意《用户协议》和《隐私协议》。");
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RevisionBrowserActivity.jumpActivity(activity, PolicyUtil.getProtocolUrl(), "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RevisionBrowserActivity.jumpActivity(activity, PolicyUtil.getPrivacyUrl(), "");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(span1, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(span2, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(ss);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the tap highlight on the links.
            tv_content.setHighlightColor(Color.TRANSPARENT);
            Button cancelBtn = view.findViewById(ResourceUtil.getId(activity, "dialog_agree_protocol_cancel_btn"));
            Button agreeBtn = view.findViewById(ResourceUtil.getId(activity, "dialog_agree_protocol_agree_btn"));
            cancelBtn.setOnClickListener(v -> BtAlertDialog.hideDialog());
            agreeBtn.setOnClickListener(v -> {
                // Checking the box already saves true through the listener and fires
                // onCheckPolicy; the explicit save follows, and the dialog closes before the
                // action runs.
                checkBox.setChecked(true);
                SharedPreferencesUtil.setBoolean(getContext(), "sdk_config", KEY_PROTOCOL_CHECKED, true);
                BtAlertDialog.hideDialog();
                runnable.run();
            });
            BtAlertDialog.showDialog(activity, view);
        }
    }

    /**
     * Unchecking goes through the listener, so the saved preference becomes false as well.
     */
    public void clear() {
        checkBox.setChecked(false);
    }

    /**
     * Reloads the box from the saved preference, for example after clearCheckBoxState reset it
     * from elsewhere.
     */
    public void updateCheckBox() {
        boolean isChecked = SharedPreferencesUtil.getBoolean(getContext(), "sdk_config", KEY_PROTOCOL_CHECKED);
        checkBox.setChecked(isChecked);
    }

    /**
     * 清除保存的协议勾选状态
     */
    public static void clearCheckBoxState() {
        // Static, so it only resets the stored value; a visible box keeps its state until
        // updateCheckBox is called.
        SharedPreferencesUtil.setBoolean(ContextUtil2.getInstance().getContext(), "sdk_config", KEY_PROTOCOL_CHECKED, false);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Notified each time the box becomes checked, but not when it is unchecked.
     */
    public interface ActionListener {
        void onCheckPolicy();
    }
}
