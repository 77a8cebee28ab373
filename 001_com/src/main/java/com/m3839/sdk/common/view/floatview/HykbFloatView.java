package com.m3839.sdk.common.view.floatview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The SDK's floating view; ViewClickWrapper passes it along with each click.
 */
public class HykbFloatView extends FrameLayout {
    public HykbFloatView(Context context) {
        super(context);
    }
}
