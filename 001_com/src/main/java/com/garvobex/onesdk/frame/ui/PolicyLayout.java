/*
 * Shows a policy consent panel for an Activity. Construction inflates the layout and builds the
 * consent text from the policy channel, protocol, privacy and children-protection strings, with
 * two clickable links. It also wires two buttons: agree disables itself and then calls the nested
 * OnClickListener, and disagree ends the process with System.exit(0). show() re-enables agree and
 * makes the panel visible, and adjustPolicyLayoutSize sizes it by device type and orientation.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class PolicyLayout extends LinearLayout {
    private Button agreeBtn;
    private OnClickListener mListener;

    public PolicyLayout(Context context) {
        super(context);
        initPolicyLayout(context);
    }

    public PolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPolicyLayout(context);
    }

    public interface OnClickListener{
        void onAgreeBtnClick();
    }

    /**
     * Takes the nested OnClickListener type, so this overloads rather than replaces View's click
     * setter. The agree handler calls mListener directly, so it must be set before agree can be
     * tapped.
     */
    public void setOnClickListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    private void initPolicyLayout(Context context) {
        // Needs an Activity context; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout policyLayout = (LinearLayout) XMLParseInstrumentation.inflate(layoutInflater, ResourceUtil.getLayoutId(activity, "layout_bt_policy"),
                this);
        TextView policyContentTv = policyLayout.findViewById(ResourceUtil.getId(activity, "bt_tv_policy_content"));
        setPolicyContent(activity, policyContentTv);
        agreeBtn = policyLayout.findViewById(ResourceUtil.getId(activity, "bt_btn_policy_agree"));
        agreeBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, PolicyLayout.class);
            // Disabling first ignores double taps until show() re-enables the button.
            setBtnState(false);
            mListener.onAgreeBtnClick();
            MethodInfo.onClickEventEnd();
        });
        Button disAgreeBtn = policyLayout.findViewById(ResourceUtil.getId(activity, "bt_btn_policy_disagree"));
        disAgreeBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, PolicyLayout.class);
            // Terminates the whole process with status 0 instead of only dismissing the panel.
            System.exit(0);
            MethodInfo.onClickEventEnd();
        });
    }

    public void show() {
        setBtnState(true);
        setVisibility(View.VISIBLE);
    }

    private void setBtnState(boolean enable) {
        agreeBtn.setClickable(enable);
        agreeBtn.setEnabled(enable);
    }

    /**
     * Same sizing as the permission panel, without row-count cases: an 800dp-wide tablet gets
     * 520dp by 468dp and a 400dp-high landscape phone gets 390.6dp by 372dp. A 400dp-wide portrait
     * phone gets 360dp width with wrap-content height. Screen sizes pass through px2dp as whole dp
     * before scaling.
     */
    public void adjustPolicyLayoutSize(Activity activity) {
        int widthPixel = DimensionUtil.getPhoneWidthPixels(activity);
        int heightPixel = DimensionUtil.getPhoneHeightPixels(activity);
        int widthDp = ConvertUtils.px2dp(widthPixel);
        int heightDp = ConvertUtils.px2dp(heightPixel);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        if (isTablet) {
            layoutParams.width = ConvertUtils.dp2px(widthDp * 0.65f);
            layoutParams.height = ConvertUtils.dp2px(widthDp * 0.585f);
        } else {
            if (isLandscape) {
                layoutParams.height = ConvertUtils.dp2px(heightDp * 0.93f);
                layoutParams.width = ConvertUtils.dp2px(heightDp * 0.9765f);
            } else {
                float viewWidth = widthDp * 0.90f;
                layoutParams.width = ConvertUtils.dp2px(viewWidth);
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
        }
        setLayoutParams(layoutParams);
    }

    private void setPolicyContent(final Activity activity, TextView policyContentTv) {
        String policyOverall = PolicyUtil.getPolicyChannel();
        String serviceName = PolicyUtil.getProtocolName();
        String privacyName = PolicyUtil.getPrivacyName();

        String childrenProtect = BtUtil.getInstance().isPlatformTianti() ? activity.getString(ResourceUtil.getStringId(activity,
                "bt_policy_children_protect")) : activity.getString(ResourceUtil.getStringId(activity, "bt_policy_children_protect_platform"));
        // The format takes four arguments in order: channel, protocol name, privacy name and
        // children-protection text.
        String policyFormat = activity.getString(ResourceUtil.getStringId(activity, "bt_policy_content"));
        String policyContent = String.format(policyFormat, policyOverall, serviceName, privacyName, childrenProtect);
        // The leading full-width spaces are counted in the span offsets below.
        policyContent = "　　" + policyContent;
        LogUtil.d("btPolicyContent.len=" + policyContent.length() + ", " + policyContent);
        SpannableStringBuilder builder = new SpannableStringBuilder(policyContent);

        int serviceTitleColor = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow"));

        // fixed offset of the protocol name after the channel name
        int description1Start = 28 + policyOverall.length();
        // The protocol span shifts with the channel name's length. A 5-character channel and a
        // 4-character protocol name give 33 to 39, end exclusive, covering the name and two more
        // characters.
        int description1End = description1Start + serviceName.length() + 2;
        ClickableSpan serviceClickSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(BrowserHelper.getUrlIntent(activity, PolicyUtil.getProtocolUrl()));
            }
        };
        builder.setSpan(serviceClickSpan, description1Start, description1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(serviceTitleColor), description1Start, description1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int description2Start = description1End + 1;  // 这里是要截取的字符串的起始位置的下标值
        int description2End = description2Start + privacyName.length() + 2; // 这里是要截取的字符串的终点位置的下标值

        // Continuing the example, a 6-character privacy name gives 40 to 48; its link opens the
        // privacy URL read at tap time.
        ClickableSpan serviceClickSpan2 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(BrowserHelper.getUrlIntent(activity, PolicyUtil.getPrivacyUrl()));
            }
        };
        builder.setSpan(serviceClickSpan2, description2Start, description2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(serviceTitleColor), description2Start, description2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // setBreakStrategy exists only from API 23 (M), so older devices keep default line
        // breaking; balanced breaking evens out line lengths across the paragraph.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            policyContentTv.setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED);
        }
        policyContentTv.setText(builder);
    }
}
