/*
 * Shows the real-name verification form in the native login flow and submits the entered name and
 * ID number. Each show() clears both fields and rebuilds the notice text, using cached rich text
 * when it has content and the local string resource otherwise. The confirm button validates the
 * input, then NativeRealNameTask submits it with the cached BtUserInfo. On success the updated
 * user is written back to LoginDataCache and BtUserInfoSpUtil, and the realNameResult value
 * decides between notifying the ActionListener and the retry path. The back button goes to the
 * listener and the exit button to an exit dialog.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;
import com.garvobex.onesdk.frame.ui.BtExitDialog;
import com.garvobex.onesdk.frame.utils.RichTextUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameGovAuth;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.task.NativeRealNameTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.utils.RevisionRealNameCountDownTimer;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.utils.BtUserInfoSpUtil;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.PatternUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 实名认证布局
 */
public class RevisionRealNameLayout extends RevisionBaseLayout {

    private TextView contentTv;
    private EditText nameEt;
    private EditText identityEt;
    /**
     * Kept as a field because the retry countdown timer is attached to this button.
     */
    private Button confirmBtn;

    /**
     * Every constructor calls initView, so all view fields are set before show() can run.
     */
    public RevisionRealNameLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionRealNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionRealNameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Fields are cleared before super.show() so a reopened form never shows earlier entries, and
     * the content text is re-read from the cache each time so a later cache entry is picked up.
     */
    @Override
    public void show() {
        clearViewData();
        setContentTextData();
        super.show();
        NativeLoginTrackHelper.showRealNameView();
    }

    /**
     * Inflates layout_revision_real_name into this view and finds the widgets by resource name
     * through ResourceUtil. The EditTexts must be found before clearViewData runs, because it
     * dereferences them. Each click listener wraps its real handler in MethodInfo enter and end
     * calls.
     */
    private void initView() {
        int layoutId = ResourceUtil.getLayoutId(activity, "layout_revision_real_name");
        LinearLayout root = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity), layoutId, this);

        contentTv = root.findViewById(ResourceUtil.getId(activity, "revision_login_realname_content_tv"));
        nameEt = root.findViewById(ResourceUtil.getId(activity, "revision_login_realname_name_et"));
        identityEt = root.findViewById(ResourceUtil.getId(activity, "revision_login_realname_id_et"));
        clearViewData();
        Button exitBtn = root.findViewById(ResourceUtil.getId(activity, "revision_login_realname_exit_btn"));
        exitBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionRealNameLayout.class);
            click2Exit();
            MethodInfo.onClickEventEnd();
        });
        confirmBtn = root.findViewById(ResourceUtil.getId(activity, "revision_login_realname_confirm_btn"));
        confirmBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionRealNameLayout.class);
            click2RealName();
            MethodInfo.onClickEventEnd();
        });
        ImageView backView = root.findViewById(ResourceUtil.getId(activity, "bt_revision_login_realname_back_iv"));
        backView.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RevisionRealNameLayout.class);
            clickBack();
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void clickBack() {
        if (actionListener != null) {
            actionListener.onRealNameClickBack();
        }
    }

    private void clearViewData() {
        nameEt.setText("");
        identityEt.setText("");
    }


    /**
     * Uses the cached RichTextData only when it is present and its htmlText is non-empty.
     */
    private void setContentTextData() {
        RichTextData contentData = (RichTextData) LoginDataCache.get("revision_cache_real_name_text");
        if (contentData == null || TextUtils.isEmpty(contentData.htmlText)) {
            setContentTextLocal();
            return;
        }
        setContentTextHtml(contentData);
    }

    private void setContentTextHtml(RichTextData contentData) {
        SpannableStringBuilder stringBuilder = RichTextUtil.genRichTextWithSpanTag(contentData);
        // LinkMovementMethod lets the clickable spans built by RichTextUtil respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(stringBuilder);
        LogUtil.p("setContentTextHtml " + stringBuilder.toString());
    }

    private void setContentTextLocal() {
        String content = activity.getString(ResourceUtil.getStringId(activity, "bt_revision_real_name_content"));
        // Two full-width spaces are put in front of the resource text as an indent.
        String noWrapString = "　　" + content;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(noWrapString);
        int color1 = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_gray"));
        int color2 = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow"));
        int startIndex = noWrapString.indexOf("《");
        int endIndex = noWrapString.lastIndexOf("》") + 1;
        stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(color2), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(color1), endIndex, noWrapString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(stringBuilder);
        LogUtil.p("setContentTextLocal " + stringBuilder.toString());
    }

    /**
     * Choosing cancel in the dialog does nothing and leaves this form open.
     */
    private void click2Exit() {
        BtExitDialog.show(activity, new BtExitDialog.ActionListener() {
            @Override
            public void onExit() {
                BtSdkManager.getInstance().btExit();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The name is only checked for being non-empty, and the ID number must pass
     * PatternUtil.isIdCardNumber. Neither value is trimmed, so a name made only of spaces passes
     * the first check.
     */
    private void click2RealName() {
        String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_id_card_name_empty")));
            return;
        }
        String num = identityEt.getText().toString();
        if (!PatternUtil.isIdCardNumber(num)) {
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_native_id_card_num_error")));
            return;
        }
        requestSubmitRealNameTask(name, num);
    }

    /**
     * btUserInfo is read from the cache before the call, and the same object is updated on
     * success. Both callbacks hide the loading dialog before their handler runs. The submit
     * tracking event fires after submitRealName returns, whatever the outcome.
     */
    private void requestSubmitRealNameTask(final String name, String num) {
        final BtUserInfo btUserInfo = (BtUserInfo) LoginDataCache.get("revision_cache_user_info");
        showLoadingDialog("校验中······");
        NativeRealNameTask.submitRealName(name, num, btUserInfo, new NativeRealNameTask.OnRealNameAuthCallback() {
            @Override
            public void onFailed(int code, String msg) {
                hideLoadingDialog();
                handleRealNameFailed(code, msg);
            }

            @Override
            public void onSuccess(RealNameRespData respData) {
                hideLoadingDialog();
                handleRealNameSuccess(respData, btUserInfo);
            }
        });
        NativeLoginTrackHelper.submitRealName();
    }

    private void handleRealNameFailed(int code, String msg) {
        NativeLoginTrackHelper.submitRealNameFailed();
        // For example, msg "timeout" with code 500 gives 【实名认证失败】timeout(500).
        String tip = "【实名认证失败】" + msg + "(" + code + ")";
        ToastUtil.showMessageForShort(tip);
        LogUtil.p(tip);
    }

    /**
     * realNameStatus comes from the response result code, while realNameResult comes from the
     * RealNameGovAuth part. Both are saved to the cache and to BtUserInfoSpUtil before the branch,
     * so result values other than 0, 1 or 2 are still persisted but trigger no further action.
     */
    private void handleRealNameSuccess(RealNameRespData respData, BtUserInfo btUserInfo) {
        NativeLoginTrackHelper.submitRealNameSuccess();
        RealNameGovAuth data = respData.getRealName();
        btUserInfo.realNameStatus = respData.getResultCode().isSuccess();
        btUserInfo.realNameResult = data.getRealNameResult();
        LoginDataCache.put("revision_cache_user_info", btUserInfo);
        BtUserInfoSpUtil.setBtUserInfo(btUserInfo);
        int realNameResult = data.getRealNameResult();
        // 0 goes straight to the listener's success callback; 1 and 2 go to retry handling.
        switch (realNameResult) {
            case 0:
                if (actionListener != null) {
                    actionListener.onRealNameSuccess();
                }
                break;
            case 1:
            case 2:
                handleRealNameRetry(data);
                break;
        }
    }

    /**
     * The server message is always shown first. If retry is allowed, a positive interval starts
     * the countdown, and zero or a negative value adds nothing. If retry is not allowed, result 1
     * is treated as success and result 2 leaves the form open.
     */
    private void handleRealNameRetry(RealNameGovAuth data) {
        ToastUtil.showMessageForLong(data.getResultMessage());
        boolean retry = data.isRetry();
        int retryInterval = data.getRetryInterval();
        if (retry) {
            //可重试
            if (retryInterval > 0) {
                setRetryInterval(retryInterval);
            }
        } else {
            //不能重试
            if (data.getRealNameResult() == 1) {
                if (actionListener != null) {
                    actionListener.onRealNameSuccess();
                }
            }
        }
    }


    /**
     * The interval is in seconds: 30 becomes a 30000 ms countdown that ticks every 1000 ms. Each
     * call creates and starts a new timer.
     */
    private void setRetryInterval(int retryInterval) {
        RevisionRealNameCountDownTimer timer = new RevisionRealNameCountDownTimer(retryInterval * 1000L, 1000L);
        timer.setButtonView(confirmBtn);
        timer.start();
    }

    /**
     * Stays null until setActionListener is called, and every use checks for null.
     */
    private ActionListener actionListener;

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public interface ActionListener {
        void onRealNameSuccess();
        void onRealNameClickBack();
    }

    @Override
    public String getViewTag() {
        return "REAL_NAME";
    }
}
