/*
 * Reads the integer meta-data entry "debugconfig" once, when the singleton is first requested, and
 * exposes it both raw and through three exact-match checks.
 */
package com.garvobex.onesdk.common.utils;

public class EnvUtil {
    private final int envConfig;
    private volatile static EnvUtil instance;

    public static EnvUtil getInstance() {
        if (instance == null) {
            synchronized (EnvUtil.class) {
                if (instance == null) {
                    instance = new EnvUtil();
                }
            }
        }
        return instance;
    }

    private EnvUtil() {
        // defaults to release (3) when the meta-data is absent
        envConfig = ManifestUtil.getIntMetaData(ContextUtil2.getInstance().getContext(), "debugconfig", 3);
    }

    public int getEnvConfig() {
        return envConfig;
    }

    /**
     * Only the codes 3, 2 and 6 match a check. Any other stored value makes isEnvRelease,
     * isEnvDebug and isEnvZctest all return false.
     */
    public boolean isEnvRelease() {
        return envConfig == 3;
    }

    public boolean isEnvDebug() {
        return envConfig == 2;
    }

    public boolean isEnvZctest() {
        return envConfig == 6;
    }
}
