/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible, and shows or hides that keyboard. One shared instance holds the watched view, its
 * FrameLayout params and the last measured visible height. init must run before any resize can
 * happen, and a later init moves the listener to the new view. On each global layout pass the
 * listener measures the visible frame. When that height has changed, it sets the view's height to
 * either the visible height or the full root height. The show and hide methods act on the activity
 * returned by ContextBaseUtil.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 键盘管理工具类。确保键盘活动后布局正常。另有显示/隐藏方法
 */
public class KeyBoardUtil {
    private static KeyBoardUtil instance = null;

    /**
     * 获取实例
     *
     * @return 实例对象
     */
    public static KeyBoardUtil getInstance() {
        // Created on the first call and reused afterwards.
        if (null == instance)
            instance = new KeyBoardUtil();
        return instance;
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Held as one final object so removeOnGlobalLayoutListener in init receives the same reference
     * that was added; a fresh method reference would be a different object and would not be
     * removed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::possiblyResizeChildOfContent;

    private KeyBoardUtil() {

    }

    /**
     * 设置布局控制参数
     *
     * @param activity activity
     */
    public void init(Activity activity) {
        // The first child of android.R.id.content is the root of the layout the activity set, so
        // that is the view that gets resized.
        FrameLayout content = activity.findViewById(android.R.id.content);
        View mChild = content.getChildAt(0);
        init(mChild);
    }

    /**
     * The view's layout params must be FrameLayout.LayoutParams, otherwise the cast at the end
     * throws ClassCastException.
     */
    public void init(View mChild) {
        // Detaches from the previously watched view so only one view is resized at a time.
        if (mChildOfContent != null)
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        mChildOfContent = mChild;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        frameLayoutParams = (FrameLayout.LayoutParams) mChild.getLayoutParams();
    }

    /**
     * usableHeightPrevious starts at 0, so the first layout pass always runs the resize. Example
     * with a 2000 px root: visible 1200 gives a difference of 800, above 2000/4 = 500, so the
     * height becomes 1200; visible 1900 gives 100, not above 500, so the height returns to 2000.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious)
            return;
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        if (heightDifference > (usableHeightSansKeyboard / 4)) {
            // 键盘弹出了, 修正布局使其合适
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            // 键盘隐藏了，重新设置高度，使得内容部分不会出现大片空白
            frameLayoutParams.height = usableHeightSansKeyboard;
        }
        // The params object is changed in place, so requestLayout on the view and its parent is
        // what applies the new height.
        mChildOfContent.requestLayout();
        mChildOfContent.invalidate();
        if (mChildOfContent.getParent() != null)
            mChildOfContent.getParent().requestLayout();
        // Stored last, so a later pass with the same visible height returns early without touching
        // layout.
        usableHeightPrevious = usableHeightNow;
    }

    /**
     * 可用High 计算
     *
     * @return 可用的high/整型
     */
    private int computeUsableHeight() {
        // The visible display frame excludes the area covered by the keyboard and system bars, so
        // its height is what remains usable.
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 显示软键盘，注意需要找好焦点的EditText才能使用该出发方法
     */
    public void showSoftKeyboard() {
        final Activity activity = ContextBaseUtil.getInstance().getActivity();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // showSoftInput only shows the keyboard; toggleSoftInput is used only when no view holds focus.
        if (focus != null)
            inputMethodManager.showSoftInput(focus, 0);
        else
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Clears any existing text, then makes the field focusable and focuses it before asking the
     * input method, because showSoftInput acts on the view that holds focus.
     */
    public void showSoftKeyBoard(EditText editText) {
        editText.getText().clear();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setShowSoftInputOnFocus(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) ContextBaseUtil.getInstance().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        final Activity activity = ContextBaseUtil.getInstance().getActivity();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden for the whole window
        // whatever view has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                0);
    }
}
