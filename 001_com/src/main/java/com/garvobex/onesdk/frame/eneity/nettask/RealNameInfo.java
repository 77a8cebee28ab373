/*
 * Real-name flag, adult flag and age reported for a user.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 用户信息上报中的实名信息
 */
public class RealNameInfo {
    public boolean realName;
    public boolean adult;
    public int age;
}
