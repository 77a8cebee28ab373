/*
 * Shows third-party login entries in a horizontal RecyclerView whose divider, layout manager and
 * adapter are all set up at construction. initData turns a list of entry enums into
 * RevisionThirdEntryItem rows. A click on a row is forwarded as its enum to the registered
 * ThirdLoginItemListListener. A null or empty list hides the RecyclerView without touching the
 * adapter's existing items.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.onesdk.common.ui.rv.BaseItemAdapter;
import com.garvobex.onesdk.common.ui.rv.RecycleViewDivider;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.ui.RevisionThirdEntryItem;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RevisionThirdLoginItemLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private BaseItemAdapter<RevisionThirdEntryItem> thirdLoginEntryAdapter;
    private ThirdLoginItemListListener listener;

    public RevisionThirdLoginItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViewAndData();
    }

    public RevisionThirdLoginItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAndData();
    }

    public RevisionThirdLoginItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewAndData();
    }

    public RevisionThirdLoginItemLayout(Context context) {
        super(context);
        initViewAndData();
    }

    private void initViewAndData() {
        // Inflation and resource ids use the activity from ContextBaseUtil, not the context passed
        // to the constructor.
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout containerView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(activity, "layout_revision_login_third_login_item_list"), this);
        recyclerView = (RecyclerView) containerView.findViewById(ResourceUtil.getId(activity, "revision_phone_sms_login_third_rv"));
        // The divider orientation matches the horizontal layout manager set below.
        RecycleViewDivider dividerDecoration = new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL
                ,  ResourceUtil.getDrawableId(activity, "bt_revision_login_third_recycle_item_divider"));
        recyclerView.addItemDecoration(dividerDecoration);
        // 横向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts empty and receives items only through initData.
        thirdLoginEntryAdapter = new BaseItemAdapter<RevisionThirdEntryItem>();
        recyclerView.setAdapter(thirdLoginEntryAdapter);
    }

    /**
     * 初始化 RevisionThirdEntryItem 列表
     * @param types      要显示的数据源
     * @param showLabel 类型的 item 是否显示 label
     */
    public void initData(List<RevisionThirdEntryEnum> types, boolean showLabel) {
        // Null and empty lists both take the else branch.
        if (types != null && types.size() > 0) {
            List<RevisionThirdEntryItem> dataList = new ArrayList<>();
            for (RevisionThirdEntryEnum type : types) {
                // Every item gets the same showLabel flag and the activity from ContextUtil2.
                RevisionThirdEntryItem item = new RevisionThirdEntryItem(ContextUtil2.getInstance().getActivity(), type, showLabel);
                // Holder and position are ignored; only the clicked item is passed on, and its
                // enum is read in handleEntryItemClick.
                item.setOnItemClickListener((holder, clickedItem, position) -> handleEntryItemClick(clickedItem));
                dataList.add(item);
            }
            LogUtil.d("填充 thirdLoginEntryAdapter 列表 " + types);
            recyclerView.setVisibility(VISIBLE);
            thirdLoginEntryAdapter.setItems(dataList);
        } else {
            // The adapter is left as it was, so getItemCount still reports any earlier list while
            // the view is hidden.
            recyclerView.setVisibility(GONE);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Exposed so the parent layout can read the item count and decide whether to show its
     * indicator.
     */
    public BaseItemAdapter<RevisionThirdEntryItem> getThirdLoginEntryAdapter() {
        return thirdLoginEntryAdapter;
    }

    public ThirdLoginItemListListener getListener() {
        return listener;
    }

    public void setListener(ThirdLoginItemListListener listener) {
        this.listener = listener;
    }

    private void handleEntryItemClick(RevisionThirdEntryItem item) {
        // With no listener registered, clicks are ignored.
        if (listener != null) {
            listener.onClickItem(item.getData());
        }
    }

    public interface ThirdLoginItemListListener {
        void onClickItem(RevisionThirdEntryEnum data);
    }
}
