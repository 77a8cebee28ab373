/*
 * Pairs HTML text with its keyword links; toString prints each link via its own toString.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

import java.util.ArrayList;

public class RichTextData {
    /** 富文本内容 */
    public String htmlText;

    /** 关键字链接 */
    public ArrayList<RichTextUrlData> urls;

    @Override
    public String toString() {
        return "{" + "htmlText='" + htmlText + '\'' + ", urls=" + urls + '}';
    }
}
