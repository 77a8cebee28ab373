package com.garvobex.onesdk.common.ui.rv;

/**
 * 列表项：持有自己的数据并绑定到 ItemViewHolder
 * itemType is the row's layout id; BaseItemAdapter uses it both as the view type and as the
 * layout it inflates.
 *
 * @param <T> the item class itself, handed back to the click listener
 */
public abstract class BaseItem<T extends BaseItem<T>> {

    private final int itemType;
    private OnItemClickListener<T> onItemClickListener;

    public BaseItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public abstract void bind(ItemViewHolder holder, int position);

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ItemViewHolder holder, T item, int position);
    }
}
