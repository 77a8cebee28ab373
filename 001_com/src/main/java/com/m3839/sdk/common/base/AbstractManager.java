package com.m3839.sdk.common.base;

import android.app.Activity;

/**
 * Base of the SDK managers: the activity of the current call.
 */
public abstract class AbstractManager {
    public Activity activity;
}
