/*
 * A base DialogFragment that inflates a layout, runs three setup hooks and shows itself as a
 * full-screen, non-cancelable, immersive dialog through a fragment transaction. onCreate applies
 * the theme, onCreateView inflates getBlankLayoutId into the shared view field and then calls
 * initView, initUI and initAfterUI in that order. onStart sizes the window from getDialogWidth and
 * getDialogHeight, hides the system bars and installs the back-key listener. show(Activity) must
 * be used to display it: it stores the activity that getContext returns, resets two DialogFragment
 * fields by reflection and adds or re-shows the fragment under TAG.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.LogMessageBuilder;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.lang.reflect.Field;

public abstract class AbstractBlankDialog extends DialogFragment {
    /**
     * Serves both as the log tag and as the fragment tag in show, so two dialog classes with the
     * same simple name in different packages compete for one tag.
     */
    public String TAG = getClass().getSimpleName();
    public View view;
    /**
     * Null until show runs; getContext falls back to getActivity() while it is null.
     */
    public Activity activity;

    /**
     * Returns the activity passed to show, or the attached activity when show has not been
     * called on this instance. Dialog width and subclass inflation both read it.
     */
    @Override
    public Context getContext() {
        return activity != null ? activity : getActivity();
    }

    public int getThemeId() {
        return R.style.CommonDlgTheme;
    }

    /**
     * A drawable resource id; onCreateView applies it only when it is above 0, so a subclass
     * returning 0 (such as Color.TRANSPARENT) keeps the layout's own background.
     */
    public abstract int getBackground();

    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_body;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because DialogFragment builds the dialog from this style afterwards,
        // in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getBlankLayoutId();
        // The inflated root is stored in the view field before the hooks run, since findViewById
        // inside them reads that field.
        view = inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, layoutId, container) : inflater.inflate(layoutId, container);
        if (getBackground() > 0) {
            view.setBackgroundResource(getBackground());
        }
        // Subclasses override these hooks and call super first, so each class level finishes its
        // views before the next one reads them.
        initView(savedInstanceState);
        initUI();
        initAfterUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The default width is the full screen width and the height wraps content;
            // AbstractDialog narrows the width to 320dp.
            getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            softInputAttribute();
            setSystemUi();
            // These two calls run on every start and overwrite any earlier setCancelable or
            // setCanceledOnTouchOutside call made on this dialog.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // onKeyCodeBackListener runs once per press, on the down event only.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            onKeyCodeBackListener();
                        }
                        // True consumes both the down and the up event of the back key; false
                        // passes the key to the dialog, which still does not cancel because
                        // setCancelable(false) was applied above.
                        return isBanKeyCodeBack();
                    }
                    return false;
                }
            });
        }
    }

    public boolean isBanKeyCodeBack() {
        return true;
    }

    /**
     * 防止通知栏下拉获取焦点，其他功能通用
     */
    public void setSystemUi() {
        // The LAYOUT_ flags let content extend under the bars, and IMMERSIVE_STICKY keeps the bars
        // hidden after a swipe reveals them for a moment.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void onKeyCodeBackListener() {

    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    public void softInputAttribute() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    /**
     * 设置触摸屏幕其他地方是否可关闭Dialog
     *
     * @param canceledOnTouchOutside
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // getDialog() is dereferenced directly, so call this only after the dialog exists; the
        // next onStart resets the value to false.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void initView(Bundle savedInstanceState) {

    }

    /**
     * 添加绑定监听事件 监听事件中，必须判null
     */
    public void initUI() {

    }

    public void initAfterUI() {

    }

    /**
     * Searches only the inflated dialog view, which is null before onCreateView, so it is only
     * usable from the setup hooks onward.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onResume() {
        LogUtils.i(TAG, LogMessageBuilder.begin("onResume:").append(this.getClass().getName()).toString());
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG, LogMessageBuilder.begin("onStop:").append(this.getClass().getName()).toString());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, LogMessageBuilder.begin("onDestroy:").append(this.getClass().getName()).toString());
        super.onDestroy();
    }

    public boolean isShowing() {
        // isVisible is true only while the fragment is added, not hidden and its view is attached
        // to a window.
        return isVisible();
    }

    public void dismiss() {
        // Allows dismissal after the activity has saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }

    /**
     * Looks the fragment up by the fully qualified class name, not by TAG.
     */
    public static Fragment getCacheFragment(Activity activity, Class cls) {
        Fragment fragment = null;
        FragmentManager fm = activity.getFragmentManager();
        fragment = fm.findFragmentByTag(cls.getName());
        return fragment;
    }

    /**
     * 显示弹框（单例模式）
     */
    public AbstractBlankDialog show(Activity activity) {
        // Stored before the transaction is committed so that getContext already returns this
        // activity when onCreateView and onStart run.
        this.activity = activity;
        LogUtils.i(TAG, LogMessageBuilder.begin("dialog show:").append(this.getClass().getName()).toString());
        //利用反射清除缓存，解决问题
        try{
            // DialogFragment keeps mDismissed and mShownByMe as private fields; setting both to
            // false lets an instance that was shown and dismissed before be added again.
            Class cls = (Class)Class.forName("android.app.DialogFragment");
            Object instance = this;
            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(instance, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(instance, false);
        }catch (Exception e) {
            // If the reflection fails, the stack trace is printed and show still continues with
            // the transaction.
            e.printStackTrace();
        }
        // If a fragment with the same tag is already added, that existing fragment is re-shown and
        // this instance is not added at all.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        if (fragment != null) {
            LogUtils.i(TAG, LogMessageBuilder.begin("dialog show: != null isadded:").append(fragment.isAdded()).toString());
        }else {
            LogUtils.i(TAG,"dialog show: == null");
        }
        if (fragment != null && fragment.isAdded()) {//不为空，并且已经添加
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(this, TAG);
        }
        // The commit is asynchronous, so the dialog appears after the transaction runs; allowing
        // state loss avoids an exception after onSaveInstanceState.
        fragmentTransaction.commitAllowingStateLoss();
        return this;
    }

}
