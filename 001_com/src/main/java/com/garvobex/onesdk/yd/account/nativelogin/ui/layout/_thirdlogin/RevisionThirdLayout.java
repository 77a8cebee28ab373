/*
 * Builds the secondary login screen: a horizontal list of third-party login entries, a page
 * indicator under it, and a privacy-consent checkbox. Construction inflates the layout and routes
 * list clicks to handleEntryItemClick. show() fills the list on first use, refreshes the checkbox,
 * shows the view and drops a cached overdue-login entry. A click is wrapped in a Runnable handed
 * to the protocol layout's consent check. That Runnable either asks the ActionListener for the
 * account screen or starts a native third-party login through the static thirdLogin, whose
 * bind-phone result returns to the same ActionListener.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.ui.rv.BaseRecyclerIndicator;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ThirdLoginConfigHelper;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._protocol.RevisionProtocolLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.manager.NativeThirdLoginManager;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 其他帐号登录布局
 */
public class RevisionThirdLayout extends RevisionBaseLayout {

    /**
     * The indicator is shown only when the item count is strictly greater than this, so 10 entries
     * hide it and 11 show it.
     */
    private static final int RV_MAX_SHOW_COUNT = 10; // 超过多少个按钮，显示下面的指示器
    /**
     * Set on the first show() so setRecyclerData runs once; later calls to show() reuse the list
     * built then instead of re-reading the visible login types.
     */
    private boolean isInitListData;
    private RevisionThirdLoginItemLayout thirdLoginItemLayout;
    private BaseRecyclerIndicator recyclerIndicator;
    private RevisionProtocolLayout protocolLayout;
    /**
     * May stay null; every use checks for null, so the account entry and bind-phone results do
     * nothing until setActionListener is called.
     */
    private ActionListener actionListener;

    public RevisionThirdLayout(Context context) {
        super(context);
        // Each constructor runs initView after super, since initView relies on the inherited
        // activity field for inflation and resource lookups.
        initView();
    }

    public RevisionThirdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionThirdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search this layout.
        LinearLayout containerView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(activity, "layout_revision_login_third"), this);
        // 第三方登录类型列表
        thirdLoginItemLayout = (RevisionThirdLoginItemLayout) containerView.findViewById(ResourceUtil.getId(activity, "layout_revision_login_other_third_login_item_list"));
        thirdLoginItemLayout.setListener(new RevisionThirdLoginItemLayout.ThirdLoginItemListListener() {
            @Override
            public void onClickItem(RevisionThirdEntryEnum data) {
                handleEntryItemClick(data);
            }
        });

        // 指示器
        recyclerIndicator = (BaseRecyclerIndicator) containerView.findViewById(ResourceUtil.getId(activity, "revision_login_third_indicator"));
        // Must come after thirdLoginItemLayout is found, because the indicator tracks that item
        // layout's RecyclerView.
        recyclerIndicator.bindRecyclerView(thirdLoginItemLayout.getRecyclerView());

        // 隐私协议勾选框
        protocolLayout = (RevisionProtocolLayout) containerView.findViewById(ResourceUtil.getId(activity, "layout_revision_login_third_protocol"));
        // Ticking the consent box here only reports a tracking event for this entry screen.
        protocolLayout.setActionListener(NativeLoginTrackHelper::agreePolicyInThirdEntry);
    }

    @Override
    public void show() {
        if (!isInitListData) { // 初始化列表数据
            isInitListData = true;
            setRecyclerData();
        }
        // 刷新勾选框
        protocolLayout.updateCheckBox();
        // 显示
        super.show();
        // 处理过期的缓存数据
        handleAutoLoginOverdue();

        // The entry-view tracking event fires on every show(), not only the first.
        NativeLoginTrackHelper.showThirdEntry();
    }

    /**
     * 处理过期的缓存数据，删除掉它！
     */
    private void handleAutoLoginOverdue() {
        // Only the key's presence matters; the cached value is cast but not otherwise used.
        RecentUserInfo overdueUserInfo = (RecentUserInfo) LoginDataCache.get("revision_cache_auto_login_overdue_info");
        if (overdueUserInfo == null) {
            return;
        }
        // Reached only when an overdue entry exists, so an absent key returns early and nothing is
        // removed.
        LoginDataCache.remove("revision_cache_auto_login_overdue_info");
    }

    /**
     * 设置内部 RecyclerView 要显示的数据源.
     */
    private void setRecyclerData() {
        // 更新数据源
        thirdLoginItemLayout.initData(ThirdLoginConfigHelper.getVisibleLoginTypesInSecondaryPage(ContextUtil2.getInstance().getContext()), true);
        // 按钮超过限定个数，显示底下的指示器
        if (thirdLoginItemLayout.getThirdLoginEntryAdapter().getItemCount() > RV_MAX_SHOW_COUNT) {
            recyclerIndicator.setVisibility(View.VISIBLE);
        } else {
            recyclerIndicator.setVisibility(View.GONE);
        }
    }

    private void handleEntryItemClick(RevisionThirdEntryEnum ite) {
        /**
         * 隐私协议检查
         */
        Runnable action = () -> {
            // This body runs only when protocolLayout.checkProtocol invokes the Runnable, so
            // consent handling decides whether a click has any effect.
            LogUtil.p("【改版登录】其它账号登录 " + ite.name);

            // The TIANTI entry navigates to the account screen instead of a third-party login;
            // every other entry passes its type to thirdLogin.
            if (ite == RevisionThirdEntryEnum.TIANTI) {
                if (actionListener != null) {
                    actionListener.showAccountFromThird();
                }
                NativeLoginTrackHelper.selectLoginType("天梯账号登录");

            } else {

                // 触发第三方登录
                thirdLogin(ite.type, new ThirdLoginListener() {
                    @Override
                    public void onShowBindPhoneLayout(ThirdPartLogin thirdPartLogin) {
                        if (actionListener != null) {
                            actionListener.showBindPhoneLayoutFromThird(thirdPartLogin);
                        }
                    }
                });
            }
        };
        // The click work is deferred into the Runnable above, so the consent check runs first on
        // every click.
        protocolLayout.checkProtocol(action);
    }

    /**
     * 第三方登录
     *
     * @param loginType        登录类型
     * @param thirdLoginListener 第三方登录的监听
     */
    public static void thirdLogin(int loginType, final ThirdLoginListener thirdLoginListener) {
        // Static, so it uses no layout state; the result reaches the caller only through
        // thirdLoginListener, and only in the bind-phone case.
        NativeThirdLoginManager.getInstance().thirdLoginByNative(loginType, new NativeThirdLoginManager.OnNativeThirdLoginListener() {
            // 第三方授权成功
            @Override
            public void onLoginByThirdResult(ThirdPartLoginRespData resultData) {
                // Login data is handed to the controller before the tracking event, on every
                // successful authorization.
                RevisionLoginController.getInstance().handleLoginSuccessData(resultData);
                Context applicationContext = ContextUtil2.getInstance().getContext();
                // True only for type 4 when TapTap support and TapTap binding are both enabled, or
                // for type 15 when Hykb and Hykb binding are both enabled; for example, type 4
                // with TapTap supported but binding off gives false.
                boolean isBindAccount = (BtParamUtil.isSupportTaptapSDK(applicationContext) && BtParamUtil.isTapTapBindAccount(applicationContext) && loginType == 4)
                        || (BtParamUtil.isHykbEnable(applicationContext)&& BtParamUtil.isHykbBindAccount(applicationContext) && loginType == 15);

                // 该类方法中使用授权成功埋点
                ThirdPartLoginEventUtil.thirdPartLoginAuthSuccessIsBindPhone(!resultData.isBindMobileGuide(), isBindAccount, loginType);
            }

            // 第三方授权成功，但当前用户没有绑定手机，需要绑定手机
            @Override
            public void onNeedBindAccount(ThirdPartLogin thirdPartLogin) { // 登录成功, 进行用户账号绑定
                /**
                 * 需要绑定手机，发送事件
                 */
                ThirdPartLoginEventUtil.thirdPartLoginAuthSuccessIsBindPhone(false, true, loginType);
                // Optional; when null, the bind-phone case only sends the tracking event.
                if (thirdLoginListener != null) {
                    thirdLoginListener.onShowBindPhoneLayout(thirdPartLogin);
                }
            }
        });
    }


    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Navigation hooks the hosting screen implements; RevisionThirdLayout calls them only after a
     * null check.
     */
    public interface ActionListener {

        void showBindPhoneLayoutFromThird(ThirdPartLogin thirdPartLogin);

        void showAccountFromThird();
    }

    /**
     * Lets callers of the static thirdLogin show a bind-phone screen when authorization succeeds
     * without a bound phone.
     */
    public interface ThirdLoginListener {
        void onShowBindPhoneLayout(ThirdPartLogin thirdPartLogin);
    }


    @Override
    public String getViewTag() {
        return "OTHER_ACCOUNT";
    }
}
