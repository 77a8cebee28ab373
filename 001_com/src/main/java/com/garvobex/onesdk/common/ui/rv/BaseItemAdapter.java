/*
 * Each row is a BaseItem that binds itself. The adapter never converts view types: the layout id
 * from getItemViewType comes straight back as viewType and is inflated. onBindViewHolder then
 * calls item.bind and attaches or clears that item's click listener.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 Adapter：每个 BaseItem 的 itemType（布局 id）即 view type
 * setItems keeps the caller's list itself, so a caller that changes that list afterwards only
 * needs notifyDataSetChanged.
 */
public class BaseItemAdapter<T extends BaseItem<T>> extends RecyclerView.Adapter<ItemViewHolder> {

    private List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so getItemCount and items.get never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final T item = items.get(position);
        item.bind(holder, position);
        final BaseItem.OnItemClickListener<T> listener = item.getOnItemClickListener();
        if (listener == null) {
            // Holders are recycled, so a row with no listener must clear any click listener left
            // by an earlier row bound to the same holder.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, item, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
