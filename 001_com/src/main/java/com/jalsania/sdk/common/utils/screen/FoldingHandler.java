/*
 * Watches window layout changes through Jetpack WindowManager to detect folding displays. onStart
 * registers a shared callback with a tracker adapter created on first use, and onStop removes it,
 * so onStart must run before onStop. Each layout update sets the static flag once a FoldingFeature
 * appears and forwards features to an optional listener.
 */
package com.jalsania.sdk.common.utils.screen;

import android.app.Activity;
import android.util.Log;

import androidx.core.util.Consumer;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.List;

public class FoldingHandler {
    public static final String TAG = "FoldingHandler";
    private final LayoutStateChangeCallback consumer = new LayoutStateChangeCallback();
    private WindowInfoTrackerCallbackAdapter windowInfoTrackerCallbackAdapter;

    private FoldingListener listener;

    /**
     * Static and shared across instances. It is set to true on the first folding feature seen and
     * is never reset to false.
     */
    private static volatile boolean isFoldingFeature = false;

    public void onStart(Activity context) {
        if (windowInfoTrackerCallbackAdapter == null) {
            windowInfoTrackerCallbackAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(context));
        }
        // Runnable::run runs each update on whichever thread delivers it, without switching
        // threads.
        windowInfoTrackerCallbackAdapter.addWindowLayoutInfoListener(context, Runnable::run, consumer);
    }

    public void onStop(Activity context) {
        windowInfoTrackerCallbackAdapter.removeWindowLayoutInfoListener(consumer);
    }

    public void setListener(FoldingListener listener) {
        this.listener = listener;
    }

    public static boolean isFoldingFeature() {
        return isFoldingFeature;
    }

    public interface FoldingListener {
        void onFoldingChanged(FoldingFeature feature);
    }

    /**
     * 接收窗口布局信息变化的回调
     */
    private class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {
        /**
         * {@inheritDoc}
         */
        @Override
        public void accept(WindowLayoutInfo layoutInfo) {
            // The newLayoutInfo contains all DisplayFeatures available for the Activity
            List<DisplayFeature> displayFeatures = layoutInfo.getDisplayFeatures();
            // The listener is called once per FoldingFeature in the update, and other display
            // features are skipped.
            for (DisplayFeature displayFeature : displayFeatures) {
                // Verify if the DisplayFeature is a FoldingFeature
                if (displayFeature instanceof FoldingFeature) {
                    Log.d(FoldingHandler.TAG, "收到折叠屏api回调，当前设备是折叠屏");
                    isFoldingFeature = true;
                    FoldingFeature foldingFeature = (FoldingFeature)displayFeature;
                    if (listener != null) {
                        listener.onFoldingChanged(foldingFeature);
                    }
                    foldingFeature.getState();
                    foldingFeature.getOcclusionType();
                    foldingFeature.getOrientation();
                    foldingFeature.isSeparating();
                }
            }
            // An empty update reports null to the listener, meaning no folding feature. An update
            // holding only non-folding features triggers no listener call.
            if ((displayFeatures == null || displayFeatures.isEmpty()) && listener != null) {
                listener.onFoldingChanged(null);
            }
        }
    }
}
