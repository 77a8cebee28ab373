/*
 * String helpers that turn colored span tags into font tags and wrap text in a CDATA section.
 */
package com.garvobex.sdk.base.util;

public class HtmlUtil {

    /**
     * 将带颜色样式的 span 标签替换为 font 标签
     */
    public static String replaceSpan2Font(String originStr){
        // For example, <span style="color:#f00;">x</span> becomes <font color=#f00>x</font>.
        String resultStr = originStr.replace("<span style=\"color:", "<font color=")
                .replace(";\"", "")
                .replace("\">", ">")
                .replace("</span>","</font>");
        return resultStr;
    }

    /**
     * 对字符串用CDATA处理
     *
     * @param content 原文本
     * @return 返回被CDATA处理后的文本
     */
    public static String wrapCDATA(String content) {
        return "<![CDATA[" + content + "]]>";
    }
}
