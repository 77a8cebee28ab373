/*
 * One keyword link in rich text: the keyword name and its url.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

public class RichTextUrlData {
    /** 关键字链接的url */
    public String url;
    /** 关键字 */
    public String name;

    @Override
    public String toString() {
        return "{" + "url='" + url + '\'' + ", name='" + name + '\'' + '}';
    }
}
