/*
 * Two public flags, one per permission, set by the constructor and still writable afterwards.
 */
package com.garvobex.onesdk.common.lebian.event;

/**
 * 权限授权事件数据（Event.PERMISSION_REQUIRED）
 */
public class PermissionRequiredEvent {

    public boolean imeiGranted;
    public boolean storageGranted;

    public PermissionRequiredEvent(boolean imeiGranted, boolean storageGranted) {
        this.imeiGranted = imeiGranted;
        this.storageGranted = storageGranted;
    }
}
