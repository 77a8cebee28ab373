package com.garvobex.onesdk.ui.without.tianti;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.ui.without.tianti";
  public static final String BUILD_TYPE = "release";
}
