/* Stand-in for the Bytedance AppLog SDK: records the calls it gets in a list a test can read. */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLog {
    /** Every call, as "name[arg, ...]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private static final AppLog INSTANCE = new AppLog();

    public static void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress", enable);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        record("init", config.appId, config.channel);
    }

    public static void onEventV3(String event, org.json.JSONObject params) {
        record("onEventV3", event, params == null ? null : params.toString());
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID", id);
    }

    public static void flush() {
        record("flush");
    }

    /** No device is registered with the AppLog server here, so the device id is empty. */
    public static String getDid() {
        return "";
    }
}
