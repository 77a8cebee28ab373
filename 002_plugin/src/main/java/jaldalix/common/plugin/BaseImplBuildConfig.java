/*
 * Exposes fixed release-build constants for a library module: its package name, build type,
 * flavor, and version code and name.
 */
package jaldalix.common.plugin;

public final class BaseImplBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.common.plugin.base.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 24500;
  public static final String VERSION_NAME = "2.4.5.0";
}
