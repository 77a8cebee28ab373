/*
 * Collects screen helpers for activities: immersive system-bar hiding, orientation queries,
 * reflection-based orientation handling limited to Android 8.0 (API 26), display size and density
 * reads, and a test-environment banner. The lazily created singleton holds the only shared
 * instance state, a cached launcher orientation. isScreenLandscapePreSet falls back on that cache
 * when an activity asks to follow the activity behind it. The remaining helpers are static, and
 * the banner keeps its own static map so each activity gets it at most once.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.openrum.sdk.agent.engine.external.MethodInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

public class ScreenUtil {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance. The
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile ScreenUtil instance;

    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }
        return instance;
    }

    private ScreenUtil() {
    }

    /**
     * 隐藏底部导航栏
     */
    public void hideNavigationBar(Activity activity) {
        if (activity != null) {
            hideNavigationBar(activity.getWindow());
        }
    }

    /**
     * 隐藏底部导航栏
     */
    public void hideNavigationBar(Window window) {
        //隐藏状态栏
        View decorView = window.getDecorView();
        //层级为4096+1024+512+256+4+2
        int navigationBarHideFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Applies the navigation, fullscreen, layout and immersive-sticky flags together on the
        // decor view. The window must be non-null here; only the Activity overload checks its
        // argument.
        decorView.setSystemUiVisibility(navigationBarHideFlag);
        decorView.setFitsSystemWindows(false);
        // Whenever a visibility change drops the fullscreen bit, the listener reapplies the same
        // flags, so the bars are hidden again. The MethodInfo enter and end calls bracket the
        // handler body.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            MethodInfo.onClickEventEnter(decorView, ScreenUtil.class);
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(navigationBarHideFlag);
            }
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * Null means the orientation is not known yet. Any value set here or resolved from the
     * launcher is returned as is by getLauncherScreenOrientation.
     */
    private volatile Integer screenOrientation;

    /**
     * 设置当前屏幕方向
     */
    public void setScreenOrientation(Integer screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
    /**
     * 获取游戏启动器对应的当前屏幕方向
     *
     * @param cxt context
     * @return 屏幕方向
     */
    public int getLauncherScreenOrientation(Context cxt) {
        // A set or cached value wins. Otherwise the launcher activity of this package is resolved
        // and its declared screenOrientation is cached. When resolution fails, UNSPECIFIED is
        // returned without caching, so the next call tries again.
        if (screenOrientation != null) {
            return screenOrientation;
        }
        ResolveInfo mResolveInfo = getLauncherInfo(cxt);
        if (mResolveInfo == null || mResolveInfo.activityInfo == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        screenOrientation = mResolveInfo.activityInfo.screenOrientation;
        return screenOrientation;
    }

    /**
     * 获得启动器
     *
     * @param context Context
     * @return ResolveInfo
     */
    private ResolveInfo getLauncherInfo(Context context) {
        PackageManager systemPM = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //指定特定包名的launcher
        intent.setPackage(context.getPackageName());
        // resolveActivity gives null when this package has no MAIN/LAUNCHER activity, which the
        // caller treats as unresolved.
        ResolveInfo resolveInfo = systemPM.resolveActivity(intent, 0);
        return resolveInfo;
    }

    /**
     * Treats anything other than the four portrait constants as landscape, so UNSPECIFIED, SENSOR
     * and USER also give true. BEHIND is first replaced by the launcher orientation, and both
     * branches then apply the same test. For example, an activity requesting BEHIND in a package
     * whose launcher declares PORTRAIT returns false.
     */
    public boolean isScreenLandscapePreSet(Activity activity) {
        if (activity == null) {
            // 异常返回默认值，横屏
            return true;
        }
        int orientation = activity.getRequestedOrientation();
        // 如果是跟随启动器的，就判断跟随启动器是否横屏
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = getLauncherScreenOrientation(activity);
            return orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        } else {
            return orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
                    orientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        }
    }

    public boolean isLandscape(Context context) {
        // Reads the current configuration, not the requested orientation, so it reflects how the
        // screen is oriented right now.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断是否为透明主题或者弹框类型的activity
     *
     * @param activity activity
     * @return 判断结果
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        // Runs only on API 26; on any other level it returns false without reflection. It reads
        // the internal Window styleable array, resolves it against the activity's theme and
        // invokes ActivityInfo's hidden static isTranslucentOrFloating. A reflective failure is
        // logged and yields false, and the finally block recycles the TypedArray on every path.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            final int[] ids = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final String methodName = "isTranslucentOrFloating";
            ta = activity.obtainStyledAttributes(ids);
            final Method m = ActivityInfo.class.getMethod(methodName, TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("isTranslucentOrFloating invoke error msg = " + e.getMessage());
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    /**
     * 修复配置取向
     *
     * @return 是否修复成功
     */
    public static boolean fixOrientation(Activity activity) {
        // Also limited to API 26. It reaches the activity's private mActivityInfo by reflection
        // and sets its screenOrientation to UNSPECIFIED. It returns true only if that write
        // happens; a failure is logged and gives false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Field field = null;
            try {
                field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(activity);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
                return true;
            } catch (Exception e) {
                LogBaseUtil.errorOneSDKTag("Fix orientation for 8.0 encountered exception");
            }
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        // Returns -1 when no WindowManager is available. From API 17 on, getRealSize gives the
        // whole display including system bar areas; earlier releases use getSize.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Android 4.2 (API 17)
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Same lookup as getScreenWidth, returning the y size of the display in its current rotation.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Android 4.2 (API 17)
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static float getSmallestWidth(Context context) {
        final float density = getScreenDensity(context);
        // Divides both pixel sizes by density and takes the smaller, so the result does not depend
        // on rotation: 1080 by 2400 at density 2.75 gives about 392.7. A -1 from either size call
        // makes the result negative.
        return Math.min(getScreenHeight(context) / density, getScreenWidth(context) / density);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Weak keys let an activity's entry disappear once the activity is garbage-collected, so the
     * map does not keep it alive.
     */
    private static final WeakHashMap<Activity, Boolean> tipAddedMap = new WeakHashMap<>();

    public static void showTestEnvironmentTip(Activity activity) {
        if (activity == null) {
            return;
        }
        // Checking and marking under the map's lock means the banner is added at most once per
        // activity, even with concurrent callers. The activity is marked before its view is added.
        synchronized (tipAddedMap) {
            if (tipAddedMap.containsKey(activity)) {
                return;
            } else {
                tipAddedMap.put(activity, true);
            }
        }
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();

        TextView textView = new TextView(activity);
        textView.setText("SDK测试环境版本，请勿对外发布！");
        textView.setTextColor(Color.RED);
        textView.setAlpha(0.7f);
        textView.setTextSize(15);
        textView.setTypeface(null, Typeface.BOLD);

        textView.setPadding(dp2px(activity, 16), dp2px(activity, 8), dp2px(activity, 16), dp2px(activity, 16));

        // FrameLayout parameters fit the decor view, which is a FrameLayout, placing the banner at
        // the bottom start above the activity's content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        textView.setLayoutParams(params);

        contentView.addView(textView);
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.75 is 17.5,
        // which becomes 18.
        return (int) (dpValue * scale + 0.5F);
    }
}
