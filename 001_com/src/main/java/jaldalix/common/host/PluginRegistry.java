/*
 * Builds one unmodifiable list of the two plugin packages at class load and returns that same
 * instance on every call.
 */
package jaldalix.common.host;

import jaldalix.common.plugin.BaseImplBuildConfig;
import jaldalix.common.plugin.MainBuildConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The plugin packages the host carries, main plugin first.
 */
public class PluginRegistry {
    private static final List<String> PLUGINS = Collections.unmodifiableList(Arrays.asList(
            MainBuildConfig.LIBRARY_PACKAGE_NAME,
            BaseImplBuildConfig.LIBRARY_PACKAGE_NAME));

    public static List<String> getPluginsList() {
        // Callers share this list; add or remove on it throws UnsupportedOperationException.
        return PLUGINS;
    }
}
