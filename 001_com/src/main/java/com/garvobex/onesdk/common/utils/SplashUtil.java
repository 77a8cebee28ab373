/*
 * Shows a full-screen image from the app's assets over an activity's decor view, and removes it on
 * request or after a delay. All state lives in static fields guarded by sLock, so at most one
 * overlay exists per process. showTransitionDialog checks the activity and posts show to the UI
 * thread; show builds and attaches the overlay and may schedule an automatic hide;
 * hideTransitionDialog cancels that schedule, clears the state and detaches the view. A repeated
 * show does nothing until hideTransitionDialog has run.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsania.sdk.common.utils.IOUtil;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 启动过渡界面 帮助类
 */
public class SplashUtil {

    @Deprecated
    public static final int SPLASH_PER_TIME = 2500;

    /**
     * Main-looper handler, created lazily by double-checked locking, that runs the delayed
     * auto-hide.
     */
    private static volatile Handler sMainHandler;

    private static final Object sLock = new Object();

    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (sLock) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /**
     * Only a weak reference, so holding the overlay does not keep a finished activity alive.
     */
    private static WeakReference<Activity> mCurrentActivityRef;
    private static LinearLayout mTransitionLayout;
    private static Bitmap mCurrentBitmap;
    private static Runnable mHideRunnable;

    /**
     显示过渡启动图 弹窗
     */
    public static void showTransitionDialog(final Activity activity) {
        showTransitionDialog(activity, -1);
    }

    /**
     显示过渡启动图 弹窗

     @param delayMilliSecond 延迟毫秒数
     小于0，不自动关闭
     大于0，毫秒数后自动隐藏
     */
    public static void showTransitionDialog(final Activity activity, final int delayMilliSecond) {
        // An unusable activity also tears down any overlay already showing.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            hideTransitionDialog();

            return;
        }

        // Early exit for a repeat call; show checks again under the lock because two calls can
        // both pass here before either runs on the UI thread.
        synchronized (sLock) {
            if (null != mTransitionLayout) {
                return;
            }
        }

        if (delayMilliSecond > 0) {
            LogUtil.d("Transition show for " + delayMilliSecond + "ms");
        } else {
            LogUtil.d("Transition show without delayMilliSecond");
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SplashUtil.show(activity, delayMilliSecond);
                } catch (Exception e) {
                    LogUtil.d("showTransitionDialog exception: " + e.getMessage());

                    hideTransitionDialog();
                }
            }
        });
    }

    /**
     显示过渡启动图

     @param activity          当前顶层Activity 实例
     @param delayMilliSecond 延迟毫秒数
     */
    private static void show(Activity activity, int delayMilliSecond) {
        // Setting mTransitionLayout here claims the single overlay slot, so a second queued show
        // returns at once.
        synchronized (sLock) {
            if (null != mTransitionLayout) {
                return;
            }

            mCurrentActivityRef = new WeakReference<Activity>(activity);
            mTransitionLayout = new LinearLayout(activity);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView transitionImageView = new ImageView(activity);
        transitionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mTransitionLayout.addView(transitionImageView, layoutParams);

        Drawable drawable = transitionImageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Loads assets/garvobex/transition.jpg. A missing file or a failed decode leaves bitmap
        // null, and the overlay is then hidden.
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = activity.getAssets().open("garvobex/transition.jpg");
            bitmap = BitmapFactoryInstrumentation.decodeStream(is);
        } catch (IOException e) {
            LogUtil.d("获取assets目录下的过渡底图文件抛异常: " + e.getMessage());
        } finally {
            IOUtil.closeQuietly(is);
        }

        if (null != bitmap) {
            synchronized (sLock) {
                mCurrentBitmap = bitmap;
            }
            transitionImageView.setImageBitmap(bitmap);

            synchronized (sLock) {
                // Detaching from any current parent first keeps the addView below from failing for
                // a view that already has one.
                if (null != mTransitionLayout) {
                    ViewGroup parent = (ViewGroup) mTransitionLayout.getParent();
                    if (null != parent) {
                        parent.removeView(mTransitionLayout);
                    }
                }
            }

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(mTransitionLayout);

            // Example: a delay of 3000 posts a hide 3000 ms later; 0 or -1 skips this, and the
            // overlay stays until hideTransitionDialog is called.
            if (delayMilliSecond > 0) {
                synchronized (sLock) {
                    mHideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            hideTransitionDialog();
                        }
                    };
                }

                getMainHandler().postDelayed(mHideRunnable, delayMilliSecond);
            }
        } else {
            hideTransitionDialog();
        }
    }

    /**
     隐藏过渡启动图弹窗
     */
    public static void hideTransitionDialog() {
        // Cancelling first keeps a pending auto-hide from firing after a later show has put up a
        // new overlay.
        synchronized (sLock) {
            if (null != mHideRunnable) {
                getMainHandler().removeCallbacks(mHideRunnable);
                mHideRunnable = null;
            }
        }

        final Activity activity;
        final LinearLayout transitionLayout;
        final Bitmap bitmap;

        // The fields are copied and cleared in one locked step, so a new show can start right away
        // and a concurrent second hide finds nothing left to remove.
        synchronized (sLock) {
            activity = null != mCurrentActivityRef ? mCurrentActivityRef.get() : null;
            transitionLayout = mTransitionLayout;
            bitmap = mCurrentBitmap;

            mTransitionLayout = null;
            mCurrentActivityRef = null;
            mCurrentBitmap = null;
        }

        // View removal must run on the UI thread, and the bitmap is recycled only after its view
        // is detached.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != transitionLayout) {
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            decorView.removeView(transitionLayout);

                            // Empties the layout so it drops its ImageView, and with it the bitmap
                            // about to be recycled.
                            transitionLayout.removeAllViews();
                        }

                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        LogUtil.d("TransitionDialog hide.");
                    } catch (Exception e) {
                        LogUtil.d("hideTransitionDialog exception: " + e.getMessage());
                    }
                }
            });
        } else {
            // With the activity gone, its views are not touched; only the bitmap is freed.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            LogUtil.d("TransitionDialog hide (activity destroyed).");
        }
    }
}
