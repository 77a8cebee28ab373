/* Stand-in for the Tencent GDT user-action SDK: records the calls and actions it gets in a list a test can read. */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GDTAction {
    /** Every call, as "name[arg, ...]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        record("init", userActionSetId, channel);
    }

    public static void start() {
        record("start");
    }

    public static void setUserUniqueId(String userId) {
        record("setUserUniqueId", userId);
    }

    public static void logAction(String actionType) {
        record("logAction", actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        record("logAction", actionType, params);
    }
}
