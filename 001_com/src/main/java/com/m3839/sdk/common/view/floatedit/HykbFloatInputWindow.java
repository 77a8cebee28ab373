/*
 * A bottom-anchored popup with its own edit box that stands in for another EditText, so typing
 * happens in a field kept visible above the soft keyboard. setTargetEdit links the popup to a
 * target field, copying its text and input settings into the popup's field. Every text change,
 * Send or IME send is written back to the target, and Send also dismisses the popup. show() asks
 * for the keyboard and then places the window at the bottom of the screen, and a touch above the
 * window closes it.
 */
package com.m3839.sdk.common.view.floatedit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ClipboardUtils;
import com.m3839.sdk.common.util.KeyBoardUtils;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 浮层输入框
 *
 */
public class HykbFloatInputWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private EditText inputEdit;
    private EditText targetEdit;

    /**
     * 默认是否打开键盘
     */
    private boolean isOpenKeyboard = false;

    public HykbFloatInputWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the width and height are set on the popup
        // itself just below.
        contentView = XMLParseInstrumentation.inflate(inflater, R.layout.hykb_widget_float_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A semi-transparent black backdrop, with alpha 0xb0, lies behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        initView();

        if(isOpenKeyboard){
            // 显示键盘
            openKeyboard();
        }

    }

    /**
     * Keeps only ASCII digits and letters, so "a-1 b" becomes "a1b". The output array is as long
     * as the input, so the unused tail stays filled with '\0'. trim() removes those trailing zero
     * chars because they are at or below the space character.
     */
    private String getRightText(String str){
        // 长度小于1时返回null
        if (str.length() < 1) return null;
        char [] chars = str.toCharArray();
        char [] c = new char[chars.length];
        int len = 0;
        for (int i = 0; i < chars.length; i ++){
            // 为数字
            if (chars[i] >= 48 && chars[i] <= 57) {
                c[len ++] = chars[i];
            } else if((chars[i] >= 65 && chars[i] <= 90)){
                // 对应大写 A-Z
                c[len++] = chars[i];
            } else if((chars[i] >= 97 && chars[i] <= 122)){
                // 对应小写 a-z
                c[len++] = chars[i];
            }
        }
        return String.valueOf(c).trim();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Button sendBtn = contentView.findViewById(R.id.btn_send);
        Button pasteBtn = contentView.findViewById(R.id.btn_paste);
        inputEdit = contentView.findViewById(R.id.edit_input);

        // Plain text is the default here, and setTargetEdit later replaces it with the target's
        // own input type.
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The target is updated on every keystroke, not only on send, so it always holds
                // the trimmed current text.
                String data = inputEdit.getText().toString().trim();
                setTargetEditContent(data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key is checked as well as IME_ACTION_SEND because some keyboards
                // report a key event rather than the send action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // 和按钮事件一样
                    if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        String data = inputEdit.getText().toString().trim();
                        setTargetEditContent(data);
                        dismiss();
                    }

                    // Send or Enter is consumed even when the box is empty, so the IME does not
                    // act on it, but the popup stays open.
                    return true;
                }
                return false;
            }
        });

        // 点击发送按钮
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, HykbFloatInputWindow.class);
                // Unlike the editor action, the button dismisses even on empty input and clears
                // the target with "".
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    String data = inputEdit.getText().toString().trim();
                    setTargetEditContent(data);
                } else { // 如果没有输入值得话， 把内容清空
                    setTargetEditContent("");
                }

                // 隐藏键盘
                KeyBoardUtils.hideInputKeyboard(context, inputEdit);
                // 消失view
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        // 粘贴
        pasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, HykbFloatInputWindow.class);

                // 获取复制板中字符串
                String str = ClipboardUtils.paste(context);
                // Clipboard text is reduced to letters and digits before it is appended, and
                // nothing is appended if none remain.
                str = getRightText(str);
                if (!TextUtils.isEmpty(str)){
                    inputEdit.append(str);
                    // 把光标移到最后
                    inputEdit.setSelection(inputEdit.getText().length());
                }
                MethodInfo.onClickEventEnd();
            }
        });

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch Y is relative to the popup, so a negative value means a touch above
                // the window. That touch hides the keyboard, closes the popup and is consumed,
                // while all other touches pass through.
                float evenY = motionEvent.getY();
                if (evenY >= 0) {
                    return false;
                } else {
                    KeyBoardUtils.hideInputKeyboard(context, inputEdit);
                    dismiss();
                    return true;
                }
            }
        });

    }

    /**
     * 改变原输入框内容
     *
     * @param content 内容
     */
    private void setTargetEditContent(String content) {
        if (targetEdit != null) {
            targetEdit.setText(content);
        }
    }

    /**
     * 是否打开键盘
     *
     * @return 是/否
     */
    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    /**
     * 打开键盘
     */
    public void openKeyboard() {
        // The Handler is tied to the calling thread's looper, so this is expected to run on the UI
        // thread.
        final Handler handler = new Handler();
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        }
        // The keyboard request waits 200 ms so the field is focused and its window is attached
        // first. show() relies on this, because it calls this method just before showAtLocation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, 0);
                } catch (Exception e) {

                }
            }
        }, 200);
    }


    /**
     * 设置是否默认打开键盘
     *
     * @param isOpenKeyboard 是/否
     */
    public void setOpenKeyboard(boolean isOpenKeyboard) {
        this.isOpenKeyboard = isOpenKeyboard;
    }

    /**
     * 设置原输入框内容
     *
     * @param targetEdit
     */
    public void setTargetEdit(EditText targetEdit) {
        // inputEdit must already exist, which the constructor guarantees. targetEdit is assigned
        // before setText, so the text watcher fires and writes the trimmed text back into the
        // target.
        this.targetEdit = targetEdit;
        inputEdit.setText(targetEdit.getText());
        inputEdit.setSelection(this.targetEdit.length());

        //另外处理
        inputEdit.setInputType(this.targetEdit.getInputType());
        // Copying the filters and key listener makes the popup field accept the same characters
        // and lengths as the target.
        inputEdit.setFilters(targetEdit.getFilters());
        inputEdit.setKeyListener(targetEdit.getKeyListener());

    }

    /**
     * 展示
     *
     * @param view
     */
    public void show(View view) {
        openKeyboard();
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
