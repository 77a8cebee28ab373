/*
 * Exposes fixed release-build constants for the main library module, with the same build type,
 * flavor and version as the other two configs.
 */
package jaldalix.common.plugin;

public final class MainBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.common.plugin.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 24500;
  public static final String VERSION_NAME = "2.4.5.0";
}
