package com.garvobex.onesdk.event;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.event";
  public static final boolean DEBUG = true;
  /** Build type, it may be debug, release and so on. **/
  public static final String BUILD_TYPE = "release";
}
