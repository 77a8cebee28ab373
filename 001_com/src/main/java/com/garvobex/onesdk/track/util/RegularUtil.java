/*
 * Checks whether a string is exactly one of a fixed set of tracking field names. The names are
 * joined into one regular-expression alternation, and it is matched against the whole input.
 */
package com.garvobex.onesdk.track.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

    /**
     * Each name is a plain literal separated by "|", so the pattern accepts exactly one whole name
     * and is case-sensitive. For example, "imei" matches, "IMEI" does not, and "imeiX" does not.
     */
    public static final String REGULAR_MATCH_TRACK_DATA_USED_V2 = "topicId" +
            "|topicName" +
            "|dataAppId" +
            "|eventId" +
            "|enterTime" +
            "|logTime" +
            "|terminal" +
            "|imei" +
            "|imsi" +
            "|phoneModel" +
            "|phoneSysVersion" +
            "|densityDpi" +
            "|displayScreenWidth" +
            "|displayScreenHeight" +
            "|androidId" +
            "|uuid" +
            "|OAID" +
            "|rawImei" +
            "|adjustAdId" +
            "|trackId" +
            "|networkInfo" +
            "|IP" +
            "|country" +
            "|province" +
            "|city" +
            "|ext" +
            "|platformId" +
            "|platformIdSecond" +
            "|accountId" +
            "|cochannelId" +
            "|gameVersionCode" +
            "|gameVersionName" +
            "|oneSdkVersion" +
            "|platformSdkVersion" +
            "|packageName" +
            "|cbtVersion" +
            "|areaId" +
            "|areaName" +
            "|userId" +
            "|userName" +
            "|charId" +
            "|userBirthday" +
            "|userGender" +
            "|userLevel" +
            "|roleRegTime" +
            "|isVIP" +
            "|VIPLevel" +
            "|carrier" +
            "|date" +
            "|datetime" +
            "|distinct_id" +
            "|event" +
            "|events" +
            "|first_id" +
            "|id" +
            "|isFirstDay" +
            "|manufacturer" +
            "|model" +
            "|original_id" +
            "|properties" +
            "|second_id" +
            "|staticsSdkVersion" +
            "|time" +
            "|users";


    /**
     * Returns false for null or empty input. Otherwise it compiles the pattern on every call and
     * uses matches(), which needs the entire string to equal one name. A partial match such as
     * "eventId2" therefore returns false.
     */
    public static boolean isContainStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile(REGULAR_MATCH_TRACK_DATA_USED_V2);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
