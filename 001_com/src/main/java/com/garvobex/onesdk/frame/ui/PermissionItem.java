/*
 * A permission row model for the shared RecyclerView item framework. It stores an icon resource, a
 * title and a description. bind() looks up the row's icon and text views by resource name on each
 * call and writes those three values into them.
 */
package com.garvobex.onesdk.frame.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.onesdk.common.ui.rv.BaseItem;
import com.garvobex.onesdk.common.ui.rv.ItemViewHolder;
import com.garvobex.sdk.base.util.ResourceUtil;

public class PermissionItem extends BaseItem<PermissionItem> {

    private final CharSequence mTitle;
    private final int mImageViewId;
    private final CharSequence mDescription;

    /**
     * imageViewId is a drawable resource id passed to setImageResource, not a view id; itemType
     * goes to BaseItem to select the row layout.
     */
    public PermissionItem(int itemType, int imageViewId, CharSequence title, CharSequence description) {
        super(itemType);
        mTitle = title;
        mImageViewId = imageViewId;
        mDescription = description;
    }

    @Override
    public void bind(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ImageView iv_icon = (ImageView) holder.findViewById(ResourceUtil.getId(context, "bt_iv_permission_item_icon"));
        TextView tv_title = (TextView) holder.findViewById(ResourceUtil.getId(context, "bt_tv_permission_item_title"));
        TextView tv_description = (TextView) holder.findViewById(ResourceUtil.getId(context, "bt_tv_permission_item_description"));
        tv_title.setText(mTitle);
        iv_icon.setImageResource(mImageViewId);
        tv_description.setText(mDescription);
    }

}
