/*
 * Small text helpers: a blank test, and two methods that cut a string by character count, one into
 * fixed-width lines and one into a truncated prefix.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Return whether string is null or white space.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isSpace(String s) {
        // An empty string also counts as space, because the loop never finds a non-whitespace
        // character.
        if (s == null) {
            return true;
        } else {
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 根据每行最大放几个字符换行
     *
     * @param str 源
     * @return 按格式换行后的文本
     */
    public static String wrapByMaxChar(String str, int maxCount) {
        // Returns null, not the input, for null or empty text. maxCount must be positive, since
        // each pass advances by it. For example, "abcdefg" with 3 gives the lines abc, def and g,
        // and a length that is an exact multiple of maxCount ends without a trailing newline.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        int startIndex = 0;
        if (str.length() <= maxCount) {
            return str;
        }
        StringBuilder sb = new StringBuilder();

        while (startIndex < str.length()) {
            // 结束下标
            int endIndex = startIndex + maxCount;
            // 结束下标越界
            if (endIndex >= str.length()) {
                String s = str.substring(startIndex);
                sb.append(s);
                break;
            }
            String s = str.substring(startIndex,  endIndex);
            sb.append(s);
            sb.append("\n");
            startIndex = endIndex;
        }
        return sb.toString();
    }

    /**
     * 获取文本限制字数，超出省略末尾
     * @param maxCount 显示的最多字数
     * @return 限制字数后的文本
     */
    public static String getTextWithEllipsizeEnd(String text, int maxCount) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        if (text.length() <= maxCount) {
            return text;
        }
        // The result is maxCount characters plus three dots, so "abcdef" with 4 becomes "abcd...".
        return text.substring(0, maxCount) + "...";
    }
}
