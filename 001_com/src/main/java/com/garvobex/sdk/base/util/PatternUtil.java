/*
 * Checks format with regexes anchored to the whole string, and for ID numbers adds a checksum
 * test; null input always gives false.
 */
package com.garvobex.sdk.base.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class PatternUtil {

    /**
     * 版本名：至少三段，每段为数字，如 1.2.3
     */
    private static final Pattern VERSION_NAME = Pattern.compile("^\\d+(\\.\\d+){2,}$");

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 18 位身份证号：17 位数字加一位数字或 X
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    /**
     * The weights line up with the first 17 digits. The remainder of the sum mod 11 indexes the
     * check-code table: a sum of 190 gives 190 % 11 = 3, so the last character must be '9'.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isVersionName(String versionName) {
        return versionName != null && VERSION_NAME.matcher(versionName).matches();
    }

    public static boolean isMobilePhone(String phone) {
        // Only the leading 1 and the length are checked, so any second digit passes.
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    /**
     * 18 位身份证号，含末位校验码（GB 11643：前 17 位加权求和模 11）
     */
    public static boolean isIdCardNumber(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        // The regex has already limited these 17 characters to ASCII digits, so charAt minus '0'
        // is always 0 to 9.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x pass when the expected code is 'X', which happens at
        // remainder 2.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }
}
