/*
 * Builds a dialog body from two slots in the shared body layout: the subclass's getLayoutId view
 * goes into the content slot, and getBottomLayoutId fills the bottom slot or hides it when that id
 * is 0.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.m3839.sdk.common.R;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public abstract class AbstractBodyDialog extends AbstractBlankDialog {
    public String TAG = getClass().getSimpleName();
    public LinearLayout bottomLayout;

    @Override
    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_abstract_body;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 添加主体布局
        ViewGroup contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        // With a null parent, the root layout_ attributes of the body layout are ignored, and
        // addView gives the view default LinearLayout params.
        View bodyView = XMLParseInstrumentation.inflate(getContext(), getLayoutId(), null);
        contentLayout.addView(bodyView);
        // 添加底部布局
        if (getBottomLayoutId() > 0) {
            View bottomView = XMLParseInstrumentation.inflate(getContext(), getBottomLayoutId(), null);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            // When getBottomLayoutId returns 0 or less, the bottom slot is hidden and takes no
            // space.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public abstract int getLayoutId();

    public int getBottomLayoutId() {
        return 0;
    }
}
