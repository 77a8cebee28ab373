package com.garvobex.yinli.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.yinli.sdk";
    public static final String BUILD_TYPE = "release";
    // Fields from build type: release
    public static final String BT_YINLI_SDK_VERSION = "5.0.23.13";
}
