package com.garvobex.onesdk.frame.listener;

/**
 * 游客升级账号监听（IRisk.setGuestUpgradeListener）
 */
public interface OnGuestUpgradeListener {
}
