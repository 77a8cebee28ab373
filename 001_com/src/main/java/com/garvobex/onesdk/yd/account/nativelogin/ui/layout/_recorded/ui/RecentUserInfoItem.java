/*
 * Shows one saved login record as a row in a drop-down list, and lets the user delete that row
 * after confirming. The constructor picks the row layout by resource name. bind fills the icon,
 * account text and login time from the RecentUserInfo through RevisionViewDataUtil, then wires the
 * delete icon. A delete click opens a two-button dialog, and only its confirm button passes the
 * row position to the ItemListener.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._recorded.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.ui.rv.BaseItem;
import com.garvobex.onesdk.common.ui.rv.ItemViewHolder;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.utils.RevisionViewDataUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public class RecentUserInfoItem extends BaseItem<RecentUserInfoItem> {

    private final RecentUserInfo item;
    /**
     * May be null; the confirm handler checks for null and, if so, only closes the dialog.
     */
    private final ItemListener itemListener;

    public RecentUserInfoItem(Activity activity, RecentUserInfo item, ItemListener listener) {
        super(ResourceUtil.getLayoutId(activity, "item_revision_login_record_drop"));
        this.item = item;
        this.itemListener = listener;
    }

    @Override
    public void bind(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ImageView typeIv = (ImageView) holder.findViewById(ResourceUtil.getId(context, "revision_record_drop_type_iv"));
        typeIv.setImageResource(RevisionViewDataUtil.getAccountTypeResId(item));
        TextView accountTv = (TextView) holder.findViewById(ResourceUtil.getId(context, "revision_record_drop_account_tv"));
        accountTv.setText(RevisionViewDataUtil.getShowAccount(item.getNickname(), item.getAccount()));
        TextView loginTimeTv = (TextView) holder.findViewById(ResourceUtil.getId(context, "revision_record_drop_time_tv"));
        loginTimeTv.setText(RevisionViewDataUtil.getLoginTimeStr(item));
        ImageView deleteIv = (ImageView) holder.findViewById(ResourceUtil.getId(context, "revision_record_drop_delete_iv"));
        // The lambda captures the position passed to this bind call, so a delete reports the index
        // the row had when it was last bound. Each click handler is wrapped in a MethodInfo
        // enter/end pair.
        deleteIv.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, RecentUserInfoItem.class);
            click2DeleteItem(position);
            MethodInfo.onClickEventEnd();
        });
    }

    private void click2DeleteItem(final int position) {
        // The dialog is built on the activity from ContextUtil2, not on the row view's context.
        // Its texts are resolved by resource name on that activity.
        Activity activity = ContextUtil2.getInstance().getActivity();
        BtAlertDialog.showDialog(activity, null,
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_record_delete_query_title")),
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_record_delete_query_tips")),
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_record_delete_query_cancel")), null,
                activity.getString(ResourceUtil.getStringId(activity, "bt_revision_record_delete_query_confirm")), v -> {
                    // The first button (cancel) only hides the dialog.
                    MethodInfo.onClickEventEnter(v, RecentUserInfoItem.class);
                    BtAlertDialog.hideDialog();
                    MethodInfo.onClickEventEnd();
                }, null, v -> {
                    // The second button (confirm) hides the dialog before it notifies, so the
                    // listener runs with the dialog already gone.
                    MethodInfo.onClickEventEnter(v, RecentUserInfoItem.class);
                    BtAlertDialog.hideDialog();
                    if (itemListener != null) {
                        itemListener.onItemDelete(position);
                    }
                    MethodInfo.onClickEventEnd();
                }, false, false, null);
    }

    /**
     * Implemented by the list owner, which must remove the entry at the given position.
     */
    public interface ItemListener {
        void onItemDelete(final int position);
    }
}
