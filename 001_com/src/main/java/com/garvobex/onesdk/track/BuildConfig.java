package com.garvobex.onesdk.track;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.track";
  public static final String BUILD_TYPE = "release";
}
