/*
 * A confirm/cancel dialog that fills the bottom slot with a two-button layout, a rounded
 * background and a 320dp width. Callers set the texts, colors and click listeners through chained
 * setters before show. initView binds both buttons and the confirm click, and initAfterUI then
 * applies the stored values once. An empty cancel text switches to a single confirm button.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;
import com.openrum.sdk.agent.engine.external.MethodInfo;

public abstract class AbstractDialog extends AbstractBodyDialog {
    public TextView confirmTxt;
    public TextView cancelTxt;
    private int confirmColor;
    private String confirm;
    private int cancelColor;
    private String cancel;
    private View.OnClickListener onClickConfirmListener;
    private View.OnClickListener onClickCancelListener;

    @Override
    public int getBottomLayoutId() {
        return R.layout.hykb_common_dialog_abstract_bottom;
    }

    @Override
    public int getBackground() {
        return R.drawable.hykb_bg_default_dialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        confirmTxt = findViewById(R.id.confirm_txt);
        cancelTxt = findViewById(R.id.cancel_txt);
        // The listener field is read at click time, so setOnConfirmClickListener also takes effect
        // after the dialog is shown; a null listener makes the click do nothing.
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AbstractDialog.class);
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onClick(v);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public void initAfterUI() {
        super.initAfterUI();
        // 0 means "not set", so a fully transparent color such as 0x00000000 cannot be chosen
        // through these setters.
        if (confirmColor != 0) {
            confirmTxt.setTextColor(confirmColor);
        }
        if (cancelColor != 0) {
            cancelTxt.setTextColor(cancelColor);
        }
        // A null or empty cancel text, for example when setCancel was never called, hides the
        // cancel button and gives confirm the single-button background and a default text color.
        if (TextUtils.isEmpty(cancel)) {
            cancelTxt.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(R.drawable.hykb_bg_default_dialog_single_btn);
            confirmTxt.setText(confirm);
            if (confirmColor == 0) {
                confirmTxt.setTextColor(getContext().getResources().getColor(R.color.hykb_common_color_dialog_left));
            }
        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            confirmTxt.setText(confirm);
            cancelTxt.setText(cancel);
            // A cancel click handler is attached only in the two-button case; it also reads its
            // listener when clicked.
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, AbstractDialog.class);
                    if (onClickCancelListener != null) {
                        onClickCancelListener.onClick(v);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    public TextView getConfirmTxt() {
        return confirmTxt;
    }

    public TextView getCancelTxt() {
        return cancelTxt;
    }

    @Override
    public int getDialogWidth() {
        // 320dp is converted to pixels for the current density, for example 960px at density 3.0.
        return ScreenUtils.dip2px(getContext(), 320);
    }

    public abstract int getLayoutId();

    /**
     * The texts and colors are read once in initAfterUI during view creation, so set them before
     * show; changing them afterwards does not update the buttons.
     */
    public AbstractDialog setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public AbstractDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public AbstractDialog setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public AbstractDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public AbstractDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.onClickConfirmListener = listener;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.onClickCancelListener = listener;
        return this;
    }

    @Override
    public AbstractDialog show(Activity activity) {
        super.show(activity);
        return this;
    }

}
