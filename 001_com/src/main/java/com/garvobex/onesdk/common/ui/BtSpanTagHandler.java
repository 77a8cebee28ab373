package com.garvobex.onesdk.common.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garvobex.onesdk.common.utils.LogUtil;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles one custom tag that stands in for html span, e.g.
 * {@code <spanBt style="color:#FF6600">text</spanBt>}: the text inside gets the style's color.
 * Html.fromHtml hands no attributes to a TagHandler, so the style attribute is read from the
 * parser's current element.
 */
public class BtSpanTagHandler implements Html.TagHandler {

    private final String tag;
    /**
     * Start offset and color of each open tag; nested tags close innermost first.
     */
    private final Deque<OpenTag> openTags = new ArrayDeque<>();

    public BtSpanTagHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!this.tag.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            openTags.push(new OpenTag(output.length(), parseColor(getAttribute(xmlReader, "style"))));
        } else if (!openTags.isEmpty()) {
            OpenTag open = openTags.pop();
            int end = output.length();
            if (open.color != null && open.start < end) {
                output.setSpan(new ForegroundColorSpan(open.color), open.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static class OpenTag {
        final int start;
        final Integer color;

        OpenTag(int start, Integer color) {
            this.start = start;
            this.color = color;
        }
    }

    /**
     * "color:#RRGGBB; font-size:12px" → the color; null when absent or not a color
     */
    private static Integer parseColor(String style) {
        if (style == null) {
            return null;
        }
        for (String item : style.split(";")) {
            int index = item.indexOf(':');
            if (index <= 0) {
                continue;
            }
            if ("color".equalsIgnoreCase(item.substring(0, index).trim())) {
                try {
                    return Color.parseColor(item.substring(index + 1).trim());
                } catch (IllegalArgumentException e) {
                    LogUtil.w("BtSpanTagHandler color error " + item);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The TagSoup parser behind Html.fromHtml keeps the element being opened in theNewElement,
     * whose theAtts holds its attributes.
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes attributes = (Attributes) attsField.get(element);
            return attributes == null ? null : attributes.getValue(name);
        } catch (Exception e) {
            LogUtil.w("BtSpanTagHandler read attribute error " + e.getMessage());
            return null;
        }
    }
}
