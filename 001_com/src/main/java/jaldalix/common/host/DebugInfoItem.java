package jaldalix.common.host;

/**
 * One name/value row of the debug-info screen.
 */
public class DebugInfoItem {
    public final String name;
    public final String value;

    public DebugInfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
