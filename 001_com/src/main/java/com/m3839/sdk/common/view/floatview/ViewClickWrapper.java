/*
 * Sends a view's clicks to a listener that also receives the owning HykbFloatView. The constructor
 * registers itself as the view's click handler, replacing any earlier one.
 */
package com.m3839.sdk.common.view.floatview;

import android.view.View;

import com.openrum.sdk.agent.engine.external.MethodInfo;

/**
 * FloatView on click wrapper class
 *
 */
final class ViewClickWrapper implements View.OnClickListener {

    private final HykbFloatView floatView;
    private final OnClickListener mListener;

    public ViewClickWrapper(HykbFloatView floatView, View view, OnClickListener listener) {
        this.floatView = floatView;
        mListener = listener;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The MethodInfo enter and end calls surround the listener call.
        MethodInfo.onClickEventEnter(v, ViewClickWrapper.class);
        mListener.onClick(floatView, v);
        MethodInfo.onClickEventEnd();
    }
}
