package jaldalix.common.host;

/**
 * One applied patch. Its name is "<plugin>_<version>", the plugin it patches and the plugin version
 * it was built for.
 */
public class PatchInfo {
    private final String name;
    public boolean isSupportSubProcess;
    public boolean asyncLoad;

    public PatchInfo(String name, boolean isSupportSubProcess, boolean asyncLoad) {
        this.name = name;
        this.isSupportSubProcess = isSupportSubProcess;
        this.asyncLoad = asyncLoad;
    }

    public String getName() {
        return name;
    }
}
