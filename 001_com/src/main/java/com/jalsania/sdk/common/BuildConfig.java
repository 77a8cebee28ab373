package com.jalsania.sdk.common;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = "com.jalsania.sdk.common";
	public static final String BUILD_TYPE = "release";
	public static final String BT_COMMON_UTILS_VERSION = "1.6.3";
}
