package jaldalix.common.host;

/**
 * The performance_config block of the settings response; SettingsFetcher keeps it as parsed.
 */
public class PerformanceConfig {
}
