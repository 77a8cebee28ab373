/* Stand-in for the Frankie patch SDK: not initialised unless a test's own call does it, so there is no config and no patch. */
package com.bytedance.frankie;

import java.util.HashMap;
import java.util.Map;

public class Frankie {
    private static final Frankie INSTANCE = new Frankie();

    private FrankieConfig frankieConfig;
    private Map<String, String> sdkVersionMap = new HashMap<>();

    public static Frankie getInstance() {
        return INSTANCE;
    }

    /** Test hook: what the SDK would hold after its init in the main process. */
    public static void init(FrankieConfig config, Map<String, String> sdkVersionMap) {
        INSTANCE.frankieConfig = config;
        INSTANCE.sdkVersionMap = sdkVersionMap;
    }

    public FrankieConfig getFrankieConfig() {
        return frankieConfig;
    }

    public Map<String, String> getSdkVersionMap() {
        return sdkVersionMap;
    }
}
