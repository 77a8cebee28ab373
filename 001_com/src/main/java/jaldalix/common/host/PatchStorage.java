/*
 * Deletes patches by name under files/<patchDirName>/ of the context from CommonCoreData, removing
 * each directory tree depth-first.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.io.File;
import java.util.Set;

/**
 * Patch files live in files/<patchDirName>/<patch name>/ of the application.
 */
public class PatchStorage {

    public static void removePatches(String patchDirName, Set<String> names) {
        File root = new File(CommonCoreData.getInstance().getContext().getFilesDir(), patchDirName);
        for (String name : names) {
            delete(new File(root, name));
        }
    }

    private static void delete(File file) {
        // listFiles is null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes a directory only when it is empty;
                // delete results are ignored, so a failure passes silently.
                delete(child);
            }
        }
        file.delete();
    }
}
