/*
 * An older base DialogFragment that finds its theme, layout and view ids by name through
 * ResourcesUtils instead of R constants. onCreate applies the style and calls parseArgs, and
 * onCreateView inflates the layout named by getLayoutName and calls initView, setContent and
 * initListener in that order. onStart makes the dialog full-screen, immersive and non-cancelable,
 * and blocks the back key by default. show(FragmentManager, String) replaces the framework show
 * with the same reflection reset and add-or-show transaction used by AbstractBlankDialog.
 */
package com.m3839.sdk.common.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.util.ResourcesUtils;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.lang.reflect.Field;

@Deprecated
public abstract class HykbBaseDialogFragment extends DialogFragment {

    /**
     * Resolves an id by its name against getActivity(), so it needs the fragment to be attached to
     * an activity.
     */
    public int getId(String idName) {
        return ResourcesUtils.getId(getActivity(), idName);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseArgs runs after setStyle, still inside onCreate and before any view exists, so
        // argument fields are ready for the view callbacks.
        setStyle(DialogFragment.STYLE_NO_TITLE , ResourcesUtils.getStyleId(getActivity(),"CommonDlgTheme"));
        parseArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutName must name an existing layout resource, since the resolved id is passed
        // straight to inflation.
        int layoutId = ResourcesUtils.getLayoutId(getActivity(),getLayoutName());
        View view = inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, layoutId, container) : inflater.inflate(layoutId, container);
        initView(view);
        setContent();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog, for example when the fragment is used as an embedded fragment, no
        // window setup is done.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setSystemUi();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The result applies to both the down and the up event; there is no back
                    // callback hook here, unlike AbstractBlankDialog.
                    return isInterceptBackEvent();
                }
                return false;
            }
        });
    }

    public boolean isInterceptBackEvent() {
        return true;
    }

    /**
     * 防止通知栏下拉获取焦点，其他功能通用
     */
    public void setSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public abstract void parseArgs();

    public abstract String getLayoutName();

    public abstract void initView(View view);

    public abstract void setContent();

    public abstract void initListener();

    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * 显示dialog：已添加则直接显示，否则添加，并以允许状态丢失的方式提交事务
     */
    public void show(FragmentManager fm, String tag) {
        //利用反射清除缓存，解决问题
        try{
            // mDismissed and mShownByMe are private DialogFragment fields; resetting them lets a
            // dismissed instance be shown again, and a failure is only printed.
            Class cls = (Class) Class.forName("android.app.DialogFragment");
            Object instance = this;
            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(instance, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(instance, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The caller's tag decides reuse: an already added fragment under that tag is re-shown
        // instead of adding this instance.
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragment != null && fragment.isAdded()) {//不为空，并且已经添加
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(this, tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
