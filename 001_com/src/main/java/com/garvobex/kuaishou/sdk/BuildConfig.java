package com.garvobex.kuaishou.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.kuaishou.sdk";
  public static final String BT_KUAISHOU_SDK_VERSION = "1.0.15.7";
  public static final String BUILD_TYPE = "release";
}
