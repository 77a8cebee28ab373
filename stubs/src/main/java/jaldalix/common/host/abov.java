/* Stand-in for a minified Frankie helper (no source exists) that FrankieProvider logs as the process name: the running process's name. */
package jaldalix.common.host;

import android.app.Application;

public class abov {
    public static String dr() {
        return Application.getProcessName();
    }
}
