package com.garvobex.onesdk.frame.listener;

/**
 * 实名认证监听（IRisk.setRealNameAuthListener）
 */
public interface OnRealNameAuthListener {
}
