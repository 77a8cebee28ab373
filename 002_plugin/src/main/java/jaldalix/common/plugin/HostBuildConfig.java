/*
 * Exposes fixed release-build constants for the host application: its application id, build type,
 * flavor, and version code and name.
 */
package jaldalix.common.plugin;

public final class HostBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.zeus.common.host";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 24500;
  public static final String VERSION_NAME = "2.4.5.0";
}
