/*
 * Item decoration that leaves a gap after every item except the last and paints a drawable in it.
 * getItemOffsets adds the drawable's intrinsic height below the item in vertical lists, or its
 * width to the right otherwise. onDraw then places the drawable in that same gap for each visible
 * child.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：在相邻两项之间画 drawable（竖向列表用其高度，横向列表用其宽度）
 * A drawable id of 0 (resource not found by name) draws nothing.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = drawableId == 0 ? null : context.getResources().getDrawable(drawableId, context.getTheme());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroing first means the last item and the no-divider case end with no gap at all.
        outRect.set(0, 0, 0, 0);
        if (divider == null || isLast(view, parent)) {
            return;
        }
        // Any orientation other than RecyclerView.VERTICAL takes the horizontal branch, both here
        // and in onDraw.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The divider starts just past the child's bottom margin and spans the parent's
                // width inside its padding, matching the space getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, every view counts as last, so nothing is offset or drawn.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
