/*
 * Holds a shared text constant used as a paragraph's leading indent.
 */
package com.garvobex.sdk.base.constants;

public class TextConstants {
    /**
     * 段落前缀
     */
    public static final String PARAGRAPH_PREFIX = "　　";
}
