/*
 * Renders one third-party login entry in a list as a TextView whose label and icon depend on a
 * RevisionThirdEntryEnum value. The constructor fixes the item layout, and bind finds the text
 * view and hands it to setTextViewData. That method maps the enum to string and drawable resource
 * names, then sizes the icon and places it above the text in portrait or to the left in landscape.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.ResourceUtils;
import com.garvobex.onesdk.common.ui.rv.BaseItem;
import com.garvobex.onesdk.common.ui.rv.ItemViewHolder;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * @Description: 重构-第三方登录入口按钮item
 */
public class RevisionThirdEntryItem extends BaseItem<RevisionThirdEntryItem> {

    /**
     * The entry this item shows; it drives the resource choice in setTextViewData and is exposed
     * through getData.
     */
    private final RevisionThirdEntryEnum data;

    /**
     * Chooses icon placement and size: portrait puts it above the text at full size, landscape
     * puts it left at 70%.
     */
    private final boolean isPortrait;

    public RevisionThirdEntryItem(Activity activity, RevisionThirdEntryEnum data, boolean isPortrait) {
        super(ResourceUtil.getLayoutId(activity, "item_revision_login_third_entry"));
        this.data = data;
        this.isPortrait = isPortrait;
    }

    public RevisionThirdEntryEnum getData() {
        return data;
    }

    @Override
    public void bind(ItemViewHolder holder, int position) {
        // Resources are resolved with the item view's context, not the Activity passed to the
        // constructor.
        Context context = holder.itemView.getContext();
        // 第三方登录入口名
        setTextViewData(context, (TextView) holder.findViewById(ResourceUtil.getId(context, "item_revision_third_entry_tv")));
    }

    private void setTextViewData(Context context, TextView tv) {
        // These account-password names are the fallback, kept for TIANTI and for any value the
        // switch does not list.
        String iconDrawableName = "bt_revision_entry_account_password";
        String iconText = "bt_revision_login_third_entry_account_password";
        // A null data throws NullPointerException at this switch.
        switch (data) {
            case WX:
                // 微信登录
                iconDrawableName = "bt_revision_entry_weixin";
                iconText = "bt_revision_login_third_entry_wx";
                break;
            case QQ:
                // QQ
                iconDrawableName = "bt_revision_entry_qq";
                iconText = "bt_revision_login_third_entry_qq";
                break;
            case WB:
                // 微博
                iconDrawableName = "bt_revision_entry_weibo";
                iconText = "bt_revision_login_third_entry_wb";
                break;
            case TAP:
                // taptap登录
                iconDrawableName = "bt_revision_entry_taptap";
                iconText = "bt_revision_login_third_entry_tap";
                break;
            // TIANTI sets nothing, so it shows the default account-password icon and text chosen
            // above.
            case TIANTI:
                // 天梯账号登录
                break;
            case HYKB:
                // 哈游账号登录
                iconDrawableName = "bt_revision_entry_hykb";
                iconText = "bt_revision_login_third_entry_hykb";
                break;
            default:
                // 未知类型，使用账密图标
                LogUtil.e("数据异常 " + data + ", 显示账密icon兜底");
                break;
        }

        tv.setText(ResourceUtils.getStringByName(context, iconText));

        final Drawable drawableLeft = context.getDrawable(ResourceUtil.getDrawableId(context, iconDrawableName));
        final float scale = isPortrait ? 1 : 0.7f;
        // Falls back to the text's line height when the drawable reports no intrinsic size (a
        // value of 0 or less), which keeps the icon from getting empty bounds.
        final int drawableWidth =
                drawableLeft.getIntrinsicWidth() > 0 ? drawableLeft.getIntrinsicWidth() : tv.getLineHeight();
        final int drawableHeight =
                drawableLeft.getIntrinsicHeight() > 0 ? drawableLeft.getIntrinsicHeight() : tv.getLineHeight();
        // setCompoundDrawables draws with whatever bounds are already set, so this call is
        // required for the icon to appear. For example, a 96x96 icon in landscape becomes
        // round(67.2) = 67 pixels per side.
        drawableLeft.setBounds(0, 0, Math.round(drawableWidth * scale), Math.round(drawableHeight * scale));
        if (isPortrait) {
            tv.setCompoundDrawables(null, drawableLeft, null, null);
        } else {
            tv.setCompoundDrawables(drawableLeft, null, null, null);
        }
    }
}
