/*
 * Draws a horizontal scroll indicator for one bound RecyclerView. A rounded track fills the whole
 * view, and a thumb slides along it. The thumb's width is the visible share of the content and its
 * left edge follows the scroll offset. bindRecyclerView adds a scroll listener that invalidates
 * the view, so each scroll redraws both through onDraw.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向 RecyclerView 的滚动指示条：底条上的滑块按可见比例和滚动位置绘制
 */
public class BaseRecyclerIndicator extends View {

    private static final int TRACK_COLOR = 0x33000000;
    private static final int THUMB_COLOR = 0x99000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private RecyclerView recyclerView;

    public BaseRecyclerIndicator(Context context) {
        super(context);
    }

    public BaseRecyclerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Half the height as corner radius makes both ends fully round.
        float radius = height / 2f;

        paint.setColor(TRACK_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeHorizontalScrollRange();
        int extent = recyclerView.computeHorizontalScrollExtent();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // No thumb is drawn when the content fits (extent >= range) or nothing is laid out; this
        // check also keeps range - extent above zero for the division below.
        if (range <= 0 || extent >= range) {
            return;
        }
        float thumbWidth = width * (float) extent / range;
        // Example: width 200, range 1000, extent 250 and offset 375 give thumbWidth 50 and
        // thumbLeft 150 * 375 / 750 = 75.
        float thumbLeft = (width - thumbWidth) * offset / (range - extent);
        paint.setColor(THUMB_COLOR);
        rect.set(thumbLeft, 0, thumbLeft + thumbWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
