/*
 * Builds the Logan logging configuration. The cache goes in the internal files dir and logs go
 * under BtLoganFile in the external files dir. Key and IV are both derived from the one id.
 */
package com.garvobex.logan.sdk.util;

import android.content.Context;

import com.dianping.logan.LoganConfig;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.io.File;
import java.util.Objects;

public class InitHelper {

    public static LoganConfig buildInitConfig(Context context, int oneId) {
        String logKey = buildAesKey(oneId);
        // requireNonNull throws NullPointerException when getExternalFilesDir returns null, as it
        // does when external storage is unavailable.
        LoganConfig config = new LoganConfig.Builder()
                .setCachePath(context.getFilesDir().getAbsolutePath())
                .setPath(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + File.separator + "BtLoganFile")
                .setEncryptKey16(logKey.getBytes())
                .setEncryptIV16(logKey.getBytes())
                .setDay(2)
                .setMaxFile(15)
                .setMinSDCard(20)
                .build();
        LogUtil.v("init, " + GsonInstrumentation.toJson(new Gson(), config));
        return config;
    }

    /**
     * Pads the decimal id with trailing zeros to 16 characters, so 1234 becomes 1234000000000000.
     * An int has at most 11 characters with its sign, so the result is always exactly 16 ASCII
     * bytes.
     */
    private static String buildAesKey(int oneId) {
        StringBuilder id = new StringBuilder(String.valueOf(oneId));
        while (id.length() < 16) {
            id.append("0");
        }
        return id.toString();
    }

}
