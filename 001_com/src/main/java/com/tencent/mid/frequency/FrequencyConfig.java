/*
 * Holds four frequency settings: timestamp, times, maxFrequency and maxDays. They round-trip
 * through a JSON string keyed ts, times, mfreq and mdays. The String constructor overrides only
 * keys that are present and non-null, so any setting left out keeps its default. toString writes
 * all four keys, so its output parses back to the same values.
 */
package com.tencent.mid.frequency;

import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyConfig {
    /**
     * These keys are public and not final, so reassigning one changes both parsing and toString.
     */
    public static String TIMESTAMP_KEY = "ts";
    public static String TIMES_KEY = "times";
    public static String MFREQ_KEY = "mfreq";
    public static String MDAYS_KEY = "mdays";

    /**
     * Defaults used when a key is missing or null: timestamp 0, times 1, maxFrequency 1024,
     * maxDays 3.
     */
    private long timestamp = 0;
    private int times = 1;
    private int maxFrequency = 1024;
    private int maxDays = 3;

    public FrequencyConfig() {
    }

    public FrequencyConfig(String configInfo) {
        // A string rejected by Util.isStringValid leaves every default in place.
        if (!Util.isStringValid(configInfo)) {
            return;
        }
        // Keys are read in the order ts, mfreq, times, mdays. If ts holds "abc", getLong throws
        // before any other key is read, so all four fields keep their defaults.
        try {
            JSONObject jo = new JSONObject(configInfo);
            if (!jo.isNull(TIMESTAMP_KEY)) {
                this.timestamp = jo.getLong(TIMESTAMP_KEY);
            }
            if (!jo.isNull(MFREQ_KEY)) {
                this.maxFrequency = jo.getInt(MFREQ_KEY);
            }
            if (!jo.isNull(TIMES_KEY)) {
                this.times = jo.getInt(TIMES_KEY);
            }
            if (!jo.isNull(MDAYS_KEY)) {
                this.maxDays = jo.getInt(MDAYS_KEY);
            }
        } catch (JSONException e) {
            Util.logWarn(e);
        }
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }

    public void setMaxFrequency(int maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public int getMaxFrequency() {
        return maxFrequency;
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(TIMESTAMP_KEY, this.timestamp);
            jo.put(TIMES_KEY, this.times);
            jo.put(MFREQ_KEY, this.maxFrequency);
            jo.put(MDAYS_KEY, this.maxDays);
        } catch (JSONException e) {
            Util.logWarn(e);
        }
        return JSONObjectInstrumentation.toString(jo);
    }
}
