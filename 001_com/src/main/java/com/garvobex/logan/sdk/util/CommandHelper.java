/*
 * Builds the argument list for a one-shot logcat dump.
 */
package com.garvobex.logan.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class CommandHelper {

    public static List<String> getDefaultLogcatCommand() {
        List<String> command = new ArrayList<>();
        command.add("logcat");
        // -d prints the current buffer and exits instead of following it; -v threadtime adds time,
        // pid and tid to each line.
        command.add("-d");
        command.add("-v");
        command.add("threadtime");
        return command;
    }

}
