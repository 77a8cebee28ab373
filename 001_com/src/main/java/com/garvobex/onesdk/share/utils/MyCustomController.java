/*
 * Overrides four MobCustomController hooks so that location and advertising-ID data are reported
 * as disabled, and returns null for both the location and the advertising ID.
 */
package com.garvobex.onesdk.share.utils;

import android.location.Location;

import com.mob.MobCustomController;

/**
 * @description 自定义控制器类，用来声明权限同意状态
 */
public class MyCustomController extends MobCustomController {
    @Override
    public boolean isLocationDataEnable() {
        return false;
    }

    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public boolean isAdvertisingIdEnable() {
        return false;
    }

    @Override
    public String getAdvertisingId() {
        return null;
    }
}
