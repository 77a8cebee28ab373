package com.m3839.sdk.common.view.floatview;

import android.view.View;

/**
 * Click on a view inside the float view.
 */
public interface OnClickListener {
    void onClick(HykbFloatView floatView, View view);
}
