/*
 * Keeps one process-wide stack of login layout view tags so back navigation can return to earlier
 * layouts. Every push and pop reports the current top tag to one registered OnViewStackListener,
 * once before the change and once after it. init must run before any other call, because the stack
 * is null until then. A listener must also be set, because push and pop return early without one.
 */
package com.garvobex.onesdk.yd.account.nativelogin.manager;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionBaseLayout;

import java.util.Stack;

/**
 * 登录布局（页面）回溯栈管理
 *
 */
@SuppressWarnings("all")
public class RevisionLoginStackController {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static RevisionLoginStackController instance;
    /**
     * Stays null until init runs; calling init again replaces it with an empty stack and drops any
     * tags without firing callbacks.
     */
    private Stack<String> viewTagStack = null;
    /**
     * While this is null, push and pop return early, so the stack changes only while a listener is
     * set.
     */
    private OnViewStackListener mListener;

    private RevisionLoginStackController() {
    }

    public static RevisionLoginStackController getInstance() {
        if (instance == null) {
            synchronized (RevisionLoginStackController.class) {
                if (instance == null) {
                    instance = new RevisionLoginStackController();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化栈及数据
     */
    public void init() {
        viewTagStack = new Stack<>();
    }

    /**
     * 加到栈顶，不清栈
     *
     * @param layout
     */
    public void pushNoClear(RevisionBaseLayout layout) {
        String viewTag = layout.getViewTag();
        boolean needClear = false;
        // Passing false means even the five clearing tags listed in push are stacked on top of the
        // existing history.
        push(viewTag, needClear);
    }

    /**
     * 加到栈顶，是否要清栈由viewTag决定
     *
     * @param layout
     */
    public void push(RevisionBaseLayout layout) {
        String viewTag = layout.getViewTag();
        boolean needClear = true;
        // Passing true lets the five tags checked in push wipe the history first; any other tag is
        // simply stacked.
        push(viewTag, needClear);
    }

    /**
     * 加到栈顶
     *
     * @param viewTag 视图tag
     */
    private void push(String viewTag, boolean needClear) {
        if (mListener == null) {
            return;
        }
        // Receives the tag about to be covered, or null when the stack is empty.
        mListener.beforePush(peek());
        if (needClear) {
            // 这些页面不需要回跳，直接清栈
            if (viewTag.equals("PHONE_SMS_CODE")
                    || viewTag.equals("RECORDED")
                    || viewTag.equals("REAL_NAME")
                    || viewTag.equals("LIMIT_TIPS")
                    || viewTag.equals("ACTIVATE_CODE")) {
                // clear pops one tag at a time through pop, so each removal fires its own
                // beforePop and afterPop between beforePush and afterPush. For example, with [A,
                // B] and a push of "REAL_NAME", the calls are beforePush(B), beforePop(B),
                // afterPop(A), beforePop(A), afterPop(null), then afterPush("REAL_NAME"), leaving
                // [REAL_NAME].
                clear();
            }
        }
        viewTagStack.push(viewTag);
        mListener.afterPush(peek());
        LogUtil.p("after push stack: " + viewTagStack.toString());
    }


    /**
     * 栈顶元素出栈
     */
    public String pop() {
        if (mListener == null) {
            // Returns "" here, while peek uses null for an empty stack, so callers must handle
            // both sentinels.
            return "";
        }
        mListener.beforePop(peek());
        String viewTag = "";
        // Popping an empty stack returns "" but still fires beforePop(null) and afterPop(null).
        if (!isEmpty()) {
            viewTag = viewTagStack.pop();
        }
        mListener.afterPop(peek());
        LogUtil.p("after pop stack: " + viewTagStack.toString());
        return viewTag;
    }

    /**
     * 栈弹到头（只剩初始布局）
     */
    public void pop2Head() {
        while (viewTagStack.size() > 1) {
            // Goes through pop so the listener sees every removal, and stops once only the bottom
            // tag remains; an empty stack or a single-tag stack is left unchanged.
            pop();
        }
        LogUtil.d("pop2Head " + viewTagStack.toString());
    }

    /**
     * 栈是否为空
     */
    private boolean isEmpty() {
        return viewTagStack.empty();
    }

    /**
     * 栈顶元素
     */
    public String peek() {
        if (isEmpty()) {
            // This null is what the listener callbacks receive whenever the stack is empty.
            return null;
        }
        return viewTagStack.peek();
    }

    /**
     * 清空栈
     */
    public void clear() {
        if (isEmpty()) {
            return;
        }
        LogUtil.d("clear -> while not empty, pop");
        while (!isEmpty()) {
            pop();
        }
    }

    /************************************************* 栈事件回调 ************************************************/

    /**
     * 栈事件回调接口
     */
    public interface OnViewStackListener {
        /**
         * 入栈之前
         *
         * @param peekTag 待入栈的面底下的视图tag
         */
        void beforePush(String peekTag);

        /**
         * 入栈之后
         *
         * @param peekTag 入栈后的栈顶视图tag
         */
        void afterPush(String peekTag);

        /**
         * 出栈之前
         *
         * @param peekTag 待出栈的视图tag
         */
        void beforePop(String peekTag);

        /**
         * 出栈之后
         *
         * @param peekTag 出栈的面底下的视图tag
         */
        void afterPop(String peekTag);
    }

    /**
     * 设置栈事件监听
     */
    public void setOnViewStackListener(OnViewStackListener listener) {
        // Replaces any earlier listener; passing null makes push and pop do nothing.
        mListener = listener;
    }
}
