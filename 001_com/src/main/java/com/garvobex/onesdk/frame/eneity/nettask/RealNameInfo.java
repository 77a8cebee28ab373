package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 实名信息：是否实名、是否成年、年龄
 */
public class RealNameInfo {
    public boolean realName;
    public boolean adult;
    public int age;
}
