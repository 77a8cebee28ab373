package jaldalix.common.host;

/**
 * Whether the debug-info screen may open; set at prepare for local-test builds.
 */
public class DebugInfoManager {
    private static final DebugInfoManager INSTANCE = new DebugInfoManager();

    public boolean debugEnabled;

    public static DebugInfoManager getInstance() {
        return INSTANCE;
    }
}
