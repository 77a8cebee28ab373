package jaldalix.common.host;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Turns the stored patch list into PatchInfo objects and back. Each patch is one JSON object
 * (name, support_sub_process, async_load); the objects are joined by the separator.
 */
public class PatchUtils {

    /** Entries that are not such an object are left out. */
    public static List<PatchInfo> parsePatches(String patches, String separator) {
        List<PatchInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(patches)) {
            return list;
        }
        for (String entry : patches.split(Pattern.quote(separator))) {
            if (entry.isEmpty()) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(entry);
                list.add(new PatchInfo(json.getString("name"),
                        json.optBoolean("support_sub_process"), json.optBoolean("async_load")));
            } catch (JSONException e) {
                Log.e("Frankie", "parsePatches skip: " + entry, e);
            }
        }
        return list;
    }

    public static String joinPatches(List<PatchInfo> list, String separator) {
        List<String> entries = new ArrayList<>();
        if (list != null) {
            for (PatchInfo info : list) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("name", info.getName());
                    json.put("support_sub_process", info.isSupportSubProcess);
                    json.put("async_load", info.asyncLoad);
                    entries.add(json.toString());
                } catch (JSONException e) {
                    Log.e("Frankie", "joinPatches skip: " + info.getName(), e);
                }
            }
        }
        return TextUtils.join(separator, entries);
    }

    /**
     * Splits "<plugin>_<version>" at its last underscore; a name without one gives null.
     */
    public static Pair<String, String> parseNameAndVersion(String name) {
        int index = name.lastIndexOf('_');
        if (index < 0) {
            return null;
        }
        return new Pair<>(name.substring(0, index), name.substring(index + 1));
    }
}
