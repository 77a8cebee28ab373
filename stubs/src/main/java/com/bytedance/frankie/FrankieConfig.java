/* Stand-in for the Frankie patch SDK's config: the patch directory name, kept as handed in. */
package com.bytedance.frankie;

public class FrankieConfig {
    private final String patchDirName;

    public FrankieConfig(String patchDirName) {
        this.patchDirName = patchDirName;
    }

    public String getPatchDirName() {
        return patchDirName;
    }
}
