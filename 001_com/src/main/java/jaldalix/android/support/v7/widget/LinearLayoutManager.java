package jaldalix.android.support.v7.widget;

import android.content.Context;

/**
 * The relocated support LinearLayoutManager, served by androidx.recyclerview.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
