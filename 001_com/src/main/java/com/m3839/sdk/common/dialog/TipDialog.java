package com.m3839.sdk.common.dialog;

import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * Dialog with a title, a content text and the confirm/cancel buttons of AbstractDialog. Like the
 * other setters, setTitle and setContent only store values that initAfterUI applies.
 */
public class TipDialog extends AbstractDialog {
    private String title;
    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }

    @Override
    public void initAfterUI() {
        super.initAfterUI();
        ((TextView) findViewById(R.id.tip_title_txt)).setText(title);
        ((TextView) findViewById(R.id.tip_content_txt)).setText(content);
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }
}
