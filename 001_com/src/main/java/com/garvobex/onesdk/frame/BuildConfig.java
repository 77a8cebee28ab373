package com.garvobex.onesdk.frame;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.garvobex.onesdk.frame";
  public static final boolean DEBUG = true;
  public static final String FRAME_SDK_VERSION = "3.60.4";
  public static final int UI_Mode = 3;
  /** Build type, it may be debug, release and so on. **/
  public static final String BUILD_TYPE = "release";
}
