/*
 * Row holder for BaseItemAdapter that caches findViewById results by id in a SparseArray, so
 * repeat binds of a recycled row skip the view-tree search.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，findViewById 的结果按 id 缓存
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
