/* Stand-in for the Laya engine's JNI bridge: records each script it is asked to run. */
package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConchJNI {

    /** Every RunJS script, in order. */
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void RunJS(String script) {
        scripts.add(script);
    }
}
