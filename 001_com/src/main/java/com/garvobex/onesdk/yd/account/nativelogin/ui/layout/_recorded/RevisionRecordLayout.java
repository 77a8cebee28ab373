/*
 * Shows the login screen for recently used accounts: the selected account, a drop-down list of the
 * cached accounts, a login button and an "other account" link. On first show the account list is
 * read from LoginDataCache under "revision_cache_recent_user_info". recentUserInfoList and
 * itemList are built index-aligned, so a row position is used as an account position. Deletions
 * and moves are written back to both the cache and RecentUserInfoSpUtil. Login runs
 * RevisionAutoLoginTask for the selected account. A token-overdue failure stores that account
 * under "revision_cache_auto_login_overdue_info", which sends the screen to the other-account flow
 * through ActionListener.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._recorded;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.onesdk.common.ui.rv.BaseItemAdapter;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.task.RevisionAutoLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._recorded.ui.RecentUserInfoItem;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.nativelogin.utils.RevisionViewDataUtil;
import com.garvobex.onesdk.yd.account.utils.RecentUserInfoSpUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;

public class RevisionRecordLayout extends RevisionBaseLayout {

    private LinearLayout selectLayout;
    private LinearLayout dropDownView;
    private ImageView selectTypeIv;
    private TextView selectAccountTv;
    private TextView selectTimeTv;
    private ImageView selectArrowIv;


    private BaseItemAdapter<RecentUserInfoItem> itemAdapter;
    /**
     * Adapter rows, one per entry of recentUserInfoList and in the same order when built by
     * initListData.
     */
    private ArrayList<RecentUserInfoItem> itemList;

    /**
     * Height of the selected-account row in pixels, taken from layout changes; it is 0 until that
     * row has been laid out and is the unit for the drop-down height.
     */
    private int itemShowHeight;

    /**
     * Accounts shown in the list; indices here must match row positions in itemList for delete and
     * select to hit the right account.
     */
    private ArrayList<RecentUserInfo> recentUserInfoList;

    /**
     * 当前选择的下标
     */
    private int selectPosition;


    /**
     * Set on the first load so show() reads the cache only once; refreshList reloads regardless.
     */
    private boolean isInitListData;


    private ActionListener actionListener;

    public RevisionRecordLayout(Context context) {
        super(context);
        initView();
    }

    public RevisionRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RevisionRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        itemList = new ArrayList<>();
        recentUserInfoList = new ArrayList<>();

        LayoutInflater l = LayoutInflater.from(activity);
        LinearLayout v;
        // The layout is inflated with this view as the parent, so its contents become children of
        // this layout.
        v = (LinearLayout) XMLParseInstrumentation.inflate(l, ResourceUtil.getLayoutId(activity, "layout_revision_login_record"), this);


        selectLayout = v.findViewById(ResourceUtil.getId(activity, "revision_record_checked_ll"));
        selectLayout.setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, RevisionRecordLayout.class);
            switchPopupState();
            MethodInfo.onClickEventEnd();
        });

        // Records the row height on every layout pass; it is wrapped in the same MethodInfo enter
        // and end hooks as the click listeners.
        selectLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oleft, otop, oright, obottom) -> {
            MethodInfo.onClickEventEnter(view, RevisionRecordLayout.class);
            if (view == selectLayout) {
                itemShowHeight = Math.abs(top - bottom);
            }
            MethodInfo.onClickEventEnd();
        });
        selectTypeIv = v.findViewById(ResourceUtil.getId(activity, "revision_record_checked_type_iv"));
        selectAccountTv = v.findViewById(ResourceUtil.getId(activity, "revision_record_checked_account_tv"));
        selectTimeTv = v.findViewById(ResourceUtil.getId(activity, "revision_record_checked_time_tv"));
        selectArrowIv = v.findViewById(ResourceUtil.getId(activity, "revision_record_checked_arrow_iv"));

        itemAdapter = new BaseItemAdapter<>();
        itemAdapter.setItems(itemList);
        dropDownView = v.findViewById(ResourceUtil.getId(activity, "bt_popup_revision_record"));
        final RecyclerView recyclerView = dropDownView.findViewById(ResourceUtil.getId(activity, "popup_revision_account_record_rv"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);

        Button loginButton = v.findViewById(ResourceUtil.getId(activity, "revision_record_login_btn"));
        loginButton.setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, RevisionRecordLayout.class);
            click2Login();
            MethodInfo.onClickEventEnd();
        });

        TextView otherAccountTv = v.findViewById(ResourceUtil.getId(activity, "revision_record_other_account_tv"));
        otherAccountTv.setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, RevisionRecordLayout.class);
            handleOtherAccountClick();
            MethodInfo.onClickEventEnd();
        });
    }

    private void handleOtherAccountClick() {
        hidePopWnd();
        click2OtherAccount();
    }

    @Override
    public String getViewTag() {
        return "RECORDED";
    }

    @Override
    public void show() {
        // The list is loaded and the first account selected only on the first show; later shows
        // keep the current selection.
        if (!isInitListData) {
            initListData();
            setSelectViewData(0);
        }
        super.show();

        // Runs after super.show() on every show, so a stale overdue marker moves straight on to
        // the other-account flow.
        handleAutoLoginOverdue();

        NativeLoginTrackHelper.showRecord();

    }

    private void handleAutoLoginOverdue() {

        // The marker is written by click2Login's failure path and is not removed here; its
        // presence alone decides the switch.
        RecentUserInfo autoLoginOverdueInfo = (RecentUserInfo) LoginDataCache.get(
                "revision_cache_auto_login_overdue_info");

        if (autoLoginOverdueInfo == null) {
            return;
        }

        handleOtherAccountClick();
    }

    private void initListData() {
        isInitListData = true;

        itemList.clear();
        recentUserInfoList.clear();
        // The field now refers to whatever list the cache returns; a null result is replaced by an
        // empty list below.
        recentUserInfoList = (ArrayList<RecentUserInfo>) LoginDataCache.get(
                "revision_cache_recent_user_info");

        // With no cached accounts the adapter gets the emptied item list and no rows are built.
        if (recentUserInfoList == null || recentUserInfoList.size() <= 0) {
            if (recentUserInfoList == null) {
                recentUserInfoList = new ArrayList<>();
            }
            itemAdapter.setItems(itemList);
            return;
        }

        // 生成item
        for (RecentUserInfo recentUserInfo : recentUserInfoList) {
            // The delete callback and the click listener both receive a row position, which is
            // used directly as an index into recentUserInfoList.
            RecentUserInfoItem item = new RecentUserInfoItem(activity, recentUserInfo, position -> {
                handleItemDelete(position);
            });
            item.setOnItemClickListener((holder, data, position) -> {
                hidePopWnd();
                setSelectViewData(position);
            });
            itemList.add(item);
        }
        itemAdapter.setItems(itemList);
    }

    public void refreshList() {
        initListData();
        itemAdapter.notifyDataSetChanged();

        setSelectViewData(0);
    }

    private void adjustPopupWindowSize() {
        ViewGroup.LayoutParams layoutParams = dropDownView.getLayoutParams();
        layoutParams.height = genPopWndHeight();
        dropDownView.setLayoutParams(layoutParams);

    }

    /**
     * Three or more rows give 2.5 row heights, so the last visible row is cut in half as a scroll
     * hint; for example, 40 px rows give 100. Fewer rows wrap their content.
     */
    private int genPopWndHeight() {
        return itemList.size() >= 3 ?
                (int) (itemShowHeight * 2.5) :
                LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    private void switchPopupState() {
        if (dropDownView.getVisibility() == View.VISIBLE) {
            hidePopWnd();
        } else {
            showPopWnd();
        }
    }

    private void showPopWnd() {

        // An empty adapter needs no rebind before the drop-down is shown; the height is
        // recalculated every time it opens.
        if (itemAdapter.getItemCount() > 0) {
            itemAdapter.notifyDataSetChanged();
        }

        adjustPopupWindowSize();
        dropDownView.setVisibility(View.VISIBLE);
        selectArrowIv.setImageResource(
                ResourceUtil.getDrawableId(activity, "bt_revision_arrow_up"));
    }


    private void hidePopWnd() {
        dropDownView.setVisibility(View.GONE);
        selectArrowIv.setImageResource(
                ResourceUtil.getDrawableId(activity, "bt_revision_arrow_down"));
    }

    /**
     * Removes the same index from both lists, saves the shortened list to the cache and
     * preferences, and resizes the drop-down for the new row count.
     */
    private void handleItemDelete(int position) {
        itemList.remove(position);
        recentUserInfoList.remove(position);

        // 更新内存
        LoginDataCache.put("revision_cache_recent_user_info", recentUserInfoList);
        // 更新SP
        RecentUserInfoSpUtil.setRecentUserInfos(recentUserInfoList);

        itemAdapter.notifyDataSetChanged();
        // 刷新pop窗口
        adjustPopupWindowSize();

        if (recentUserInfoList.size() > 0) {
            // Keeps the same account selected where possible. With selection 2, deleting row 0
            // gives 1; deleting row 3 while 1 is selected keeps 1. Deleting the selected row 2
            // selects 1, and deleting the selected row 0 gives -1, which is clamped to 0.
            int newSelect = selectPosition - 1;
            if (selectPosition < position) {
                newSelect = selectPosition;
            }
            setSelectViewData(newSelect < 0 ? 0 : newSelect);
        } else {
            // 表示列表中已经没有item了，要跳转到其他界面
            handleOtherAccountClick();
        }
    }


    private void setSelectViewData(int position) {

        // Guards an empty list only; a position outside 0..size-1 still makes get throw.
        if (recentUserInfoList.size() == 0) {
            LogUtil.e("数据异常");
            return;
        }

        selectPosition = position;
        RecentUserInfo userInfo = recentUserInfoList.get(position);

        selectTypeIv.setImageResource(RevisionViewDataUtil.getAccountTypeResId(userInfo));
        selectAccountTv.setText(RevisionViewDataUtil.getShowAccount(userInfo.getNickname(), userInfo.getAccount()));
        selectTimeTv.setText(RevisionViewDataUtil.getLoginTimeStr(userInfo));
    }


    /**
     * Logs in with the account at selectPosition, so the list must be non-empty here.
     */
    private void click2Login() {
        hidePopWnd();
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));

        RecentUserInfo item = recentUserInfoList.get(selectPosition);

        RevisionAutoLoginTask.autoLogin(item.getAccount(), item.getIdentity(), new RevisionAutoLoginTask.RevisionAutoLoginCallback() {
            @Override
            public void onFailed(int code, String msg) {
                // The overdue case is detected by the failure text containing the localized
                // "bt_revision_warning_token_overdue" string; msg must not be null. Any other
                // failure clears an earlier marker, so the handleAutoLoginOverdue call below
                // leaves the screen only for an overdue token.
                if (msg.contains(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_token_overdue")))) {
                    // 自动登录失效
                    LoginDataCache.put("revision_cache_auto_login_overdue_info", item);
                } else {
                    LoginDataCache.remove("revision_cache_auto_login_overdue_info");
                }

                hideLoadingDialog();
                RevisionLoginController.getInstance().handleLoginFailedData(code, msg, false);

                handleAutoLoginOverdue();
            }

            @Override
            public void onSuccess(LoginRespData data) {
                hideLoadingDialog();
                // The account list is reordered before the success data goes to the controller.
                sortRecentUserInfoList();
                RevisionLoginController.getInstance().handleLoginSuccessData(data);
            }
        });

        // Tracking is sent as soon as the request starts, before any result arrives.
        NativeLoginTrackHelper.submitLoginType(item);

    }

    /**
     * Moves the account just used to index 0 and saves the list. Only recentUserInfoList is
     * reordered; itemList keeps its order until initListData runs again.
     */
    private void sortRecentUserInfoList() {
        RecentUserInfo remove = recentUserInfoList.remove(selectPosition);
        recentUserInfoList.add(0, remove);

        // 更新内存
        LoginDataCache.put("revision_cache_recent_user_info", recentUserInfoList);
        // 更新SP
        RecentUserInfoSpUtil.setRecentUserInfos(recentUserInfoList);

    }


    /**
     * Does nothing when no listener has been set.
     */
    private void click2OtherAccount() {
        if (actionListener != null) {
            actionListener.click2OtherAccountOnRecord();
        }
    }

    public void setActionListener(ActionListener l) {
        this.actionListener = l;
    }


    public interface ActionListener {

        void click2OtherAccountOnRecord();

    }

}
