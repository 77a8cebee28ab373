/*
 * Shows short toasts with custom layouts: plain text, text with a tick or cross icon, or text with
 * a loading layout. showToast(Context, CharSequence, String) picks the variant from the type
 * string. The resource-id overloads resolve their text and fall through to the plain-text
 * overload, which moves the work onto the main thread when called from another thread before
 * showToastProcedure inflates the view, fades it in and shows it. The three methods that build a
 * Toast skip a null context or empty text. Every method returns early when PatchProxy returns a
 * result.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class CustomToast
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type codes accepted by showToast(Context, CharSequence, String); the switch there matches
     * these literal values.
     */
    public static final String LOADING_TYPE = "0";
    public static final String SUCCESS_TYPE = "1";
    public static final String FAIL_TYPE = "2";
    
    public static void showToast(final Context context, final CharSequence text, final String type) {
        if (PatchProxy.proxy(new Object[] { context, text, type }, (Object)null, CustomToast.changeQuickRedirect, true, "5571f404dc222d6258dfcf23016eaafb") != null) {
            return;
        }
        // A null or empty type falls back to the plain-text toast.
        if (TextUtils.isEmpty((CharSequence)type)) {
            showToast(context, text);
            return;
        }
        final Drawable drawer;
        // "2" (FAIL_TYPE) shows the cross icon, "1" (SUCCESS_TYPE) the tick icon and "0"
        // (LOADING_TYPE) the loading layout; any other string shows plain text.
        switch (type) {
            case "2": {
                // Context.getDrawable exists from API 21; older versions load the same resource
                // through Resources.getDrawable.
                if (Build.VERSION.SDK_INT >= 21) {
                    drawer = context.getDrawable(DynamicR.getResId("union_drawer_bg_cross", "drawable"));
                }
                else {
                    drawer = context.getResources().getDrawable(DynamicR.getResId("union_drawer_bg_cross", "drawable"));
                }
                // The icon and loading variants are called directly on the current thread; only
                // the plain-text path switches to the main thread.
                showToastWithIcon(context, text, drawer);
                break;
            }
            case "1": {
                if (Build.VERSION.SDK_INT >= 21) {
                    drawer = context.getDrawable(DynamicR.getResId("union_drawer_bg_tick", "drawable"));
                }
                else {
                    drawer = context.getResources().getDrawable(DynamicR.getResId("union_drawer_bg_tick", "drawable"));
                }
                showToastWithIcon(context, text, drawer);
                break;
            }
            case "0": {
                showToastWithLoading(context, text);
                break;
            }
            default: {
                showToast(context, text);
                break;
            }
        }
    }
    
    /**
     * Formats the string resource with values. Any Throwable while resolving it, such as an
     * unknown id or a format mismatch, leaves text null, and no toast is shown.
     */
    public static void showToast(final Context context, final int resId, final Object... values) {
        if (PatchProxy.proxy(new Object[] { context, new Integer(resId), values }, (Object)null, CustomToast.changeQuickRedirect, true, "f1bada97ddbd93b834d9acad90957c6d") != null) {
            return;
        }
        if (context == null) {
            return;
        }
        CharSequence text = null;
        try {
            text = context.getResources().getString(resId, values);
        }
        catch (Throwable t) {}
        if (text != null) {
            showToast(context, text);
        }
    }
    
    public static void showToast(final Context context, final int resId) {
        if (PatchProxy.proxy(new Object[] { context, new Integer(resId) }, (Object)null, CustomToast.changeQuickRedirect, true, "4937015480e6c2b07f8f7cd3548e8511") != null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Unlike the formatted overload, a failure in getText is not caught here and reaches the
        // caller.
        showToast(context, context.getResources().getText(resId));
    }
    
    public static void showToast(final Context context, final CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[] { context, charSequence }, (Object)null, CustomToast.changeQuickRedirect, true, "18f711d07a764d67950bb584ffd9257b") != null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. From any other thread,
        // the same context and text go to AppExecutors' mainThread() executor, so inflation and
        // Toast creation happen there.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], (Object)this, changeQuickRedirect, false, "0c880b80aa99ae543d6100f35736c0b4") != null) {
                        return;
                    }
                    showToastProcedure(context, charSequence);
                }
            });
        }
        else {
            showToastProcedure(context, charSequence);
        }
    }
    
    public static void showToastProcedure(final Context context, final CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[] { context, charSequence }, (Object)null, CustomToast.changeQuickRedirect, true, "84bec869fbe82ff4ae9e190aa3cdadd3") != null) {
            return;
        }
        // A null context or null or empty text shows nothing.
        if (context != null && !TextUtils.isEmpty(charSequence)) {
            final LayoutInflater from = LayoutInflater.from(context);
            // Inflated without a parent, so the root layout params from the XML are not resolved
            // against any container.
            final View inflate = XMLParseInstrumentation.inflate(from, DynamicR.getResId("jaldalix_layout_custom_toast", "layout"), (ViewGroup)null);
            // A 100 ms fade from transparent to opaque starts on the view before the toast is
            // shown; only this plain variant fades in.
            setShowAnim(inflate);
            ((TextView)inflate.findViewById(DynamicR.getResId("tv_custom_toast", "id"))).setText(charSequence);
            // The Toast is built on the application context, while the layout was inflated with
            // the given context.
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            toast.setView(inflate);
            toast.show();
        }
    }
    
    private static void setShowAnim(final View view) {
        if (PatchProxy.proxy(new Object[] { view }, (Object)null, CustomToast.changeQuickRedirect, true, "6d2c2e1402b51275870246d955eafdb7") != null) {
            return;
        }
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0f, 1.0f });
        ofFloat.setDuration(100L);
        ofFloat.start();
    }
    
    public static void showToastWithIcon(final Context context, final CharSequence charSequence, final Drawable drawable) {
        if (PatchProxy.proxy(new Object[] { context, charSequence, drawable }, (Object)null, CustomToast.changeQuickRedirect, true, "17f4f11bd2986393f632739f756c74d3") != null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(charSequence)) {
            // With no icon the toast is dropped entirely rather than shown as plain text.
            if (drawable == null) {
                return;
            }
            final LayoutInflater from = LayoutInflater.from(context);
            // The icon layout is inflated like the plain one; the icon is then set as the
            // ImageView background, which scales it to the view's bounds.
            final View inflate = XMLParseInstrumentation.inflate(from, DynamicR.getResId("jaldalix_layout_custom_toast_icon", "layout"), (ViewGroup)null);
            ((ImageView)inflate.findViewById(DynamicR.getResId("iv_custom_toast_icon", "id"))).setBackground(drawable);
            ((TextView)inflate.findViewById(DynamicR.getResId("tv_custom_toast_icon", "id"))).setText(charSequence);
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            toast.setView(inflate);
            toast.show();
        }
    }
    
    /**
     * Same steps as the plain toast, but with the loading layout and without the fade-in or the
     * main-thread switch.
     */
    public static void showToastWithLoading(final Context context, final CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[] { context, charSequence }, (Object)null, CustomToast.changeQuickRedirect, true, "89bbef6c845e8e7bea6dccb3d9f335cd") != null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(charSequence)) {
            final LayoutInflater from = LayoutInflater.from(context);
            final View inflate = XMLParseInstrumentation.inflate(from, DynamicR.getResId("jaldalix_layout_custom_toast_loading", "layout"), (ViewGroup)null);
            ((TextView)inflate.findViewById(DynamicR.getResId("tv_custom_toast_loading", "id"))).setText(charSequence);
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            toast.setView(inflate);
            toast.show();
        }
    }
}
