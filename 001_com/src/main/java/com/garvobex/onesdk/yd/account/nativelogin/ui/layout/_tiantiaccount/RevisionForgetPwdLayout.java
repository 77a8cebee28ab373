/*
 * Panel with two actions: switching to SMS-code login, which is delegated to whoever set the
 * ActionListener, and opening a password-recovery web page in RevisionBrowserActivity. Each
 * constructor inflates the layout into this view and wires both click handlers. getViewTag
 * identifies the panel as "FORGET_PWD".
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * @Description: 重构-天梯账号登录界面找回密码布局
 */
public class RevisionForgetPwdLayout extends RevisionBaseLayout {

    /**
     * Null until setActionListener is called; while it is null, the SMS-login click does nothing.
     */
    private ActionListener actionListener;

    public RevisionForgetPwdLayout(Context context) {
        super(context);
        // initView reads the inherited activity field, so it runs only after the super
        // constructor.
        initView();
    }

    public RevisionForgetPwdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionForgetPwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void show() {
        // Adds no behaviour of its own; unlike the account layout, nothing is reset on show.
        super.show();
    }

    private void initView() {
        // Inflates with this as the parent, so the child views live inside this layout and are
        // found through the returned view.
        LinearLayout view = (LinearLayout) XMLParseInstrumentation.inflate(LayoutInflater.from(activity),
                ResourceUtil.getLayoutId(activity, "layout_revision_login_forget_pwd"), this);

        // 短信验证码登录
        view.findViewById(ResourceUtil.getId(activity, "revision_forget_pwd_login_sms_tv"))
                .setOnClickListener(v -> {
                    // The click work sits between the onClickEventEnter and onClickEventEnd calls,
                    // which take the clicked view and this class.
                    MethodInfo.onClickEventEnter(v, RevisionForgetPwdLayout.class);
                    click2LoginSmsCode();
                    MethodInfo.onClickEventEnd();
                });
        // 找回密码
        view.findViewById(ResourceUtil.getId(activity, "revision_forget_pwd_find_tv"))
                .setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, RevisionForgetPwdLayout.class);
                    click2FindPwd();
                    MethodInfo.onClickEventEnd();
                });
    }

    private void click2LoginSmsCode() {
        if (actionListener != null) {
            actionListener.click2LoginSmsCodeFromForget();
        }
    }

    private void click2FindPwd() {
        // The address is built as the host-resolved base for the string resource, followed by
        // "?gameId=" and "&source=2". For a game id of 42 the suffix is "?gameId=42&source=2", so
        // the base must carry no query of its own.
        String webViewUrl = HostUtil.getInstance().getAccount172ttUrl(
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_web_url_forget_pwd")))
                + "?gameId=" + BtUtil.getInstance().getGameId()
                + "&source=" + 2;

        // The page title also comes from a string resource, bt_revision_web_bar_title.
        RevisionBrowserActivity.jumpActivity(activity, webViewUrl,
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_web_bar_title")));
    }

    /**
     * Implemented by the screen that owns this panel, to switch to SMS-code login.
     */
    public interface ActionListener {
        void click2LoginSmsCodeFromForget();
    }

    public void setActionListener(
            ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public String getViewTag() {
        // Fixed tag that tells this panel apart from the other RevisionBaseLayout panels.
        return "FORGET_PWD";
    }
}
