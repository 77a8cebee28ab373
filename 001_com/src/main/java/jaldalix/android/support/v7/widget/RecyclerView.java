package jaldalix.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The relocated support RecyclerView, served by androidx.recyclerview; its Adapter and ViewHolder
 * are androidx's.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
