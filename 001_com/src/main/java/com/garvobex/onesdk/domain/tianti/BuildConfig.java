package com.garvobex.onesdk.domain.tianti;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.domain.tianti";
  public static final boolean DEBUG = true;
  /** Build type, it may be debug, release and so on. **/
  public static final String BUILD_TYPE = "release";
}
