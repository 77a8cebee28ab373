/*
 * Turns server-supplied HTML into a SpannableStringBuilder with clickable links. Span tags are
 * renamed to a custom tag that BtSpanTagHandler handles while Html.fromHtml parses. Then, for each
 * URL entry, the first plain-text occurrence of its name is made clickable and coloured, and
 * clicking it opens the URL through BrowserHelper in the current activity.
 */
package com.garvobex.onesdk.frame.utils;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garvobex.onesdk.common.ui.BtSpanTagHandler;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextUrlData;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 富文本点击文本处理工具类
 */

public class RichTextUtil {

    /**
     * The same constant is passed both to the tag rename and to BtSpanTagHandler, so the two
     * always agree.
     */
    private static final String BT_SPAN_TAG = "spanBt"; //这个标签不需要随意更改

    public static SpannableStringBuilder genRichTextWithSpanTag(final RichTextData richTextData){
        LogUtil.d("RichTextData " + richTextData);
        //第一步，处理后台返回数据为原生Html 数据
        Spanned spanned = Html.fromHtml(richTextData.htmlText.replaceAll("<(/?)span\\b", "<$1" + BT_SPAN_TAG), null, new BtSpanTagHandler(BT_SPAN_TAG));
        // Link positions are searched in this text, which has the same characters as
        // spannableString because both come from the same spanned.
        String spanStr = spanned.toString();
        LogUtil.d("BtSpanTagHandler result " + spanned.toString());

        SpannableStringBuilder spannableString = new SpannableStringBuilder(spanned);

        ArrayList<RichTextUrlData> urls = richTextData.urls;
        if (urls != null && urls.size() > 0) {
            // The activity is read once and captured by every link's click handler.
            final Activity activity = ContextUtil2.getInstance().getActivity();
            for (RichTextUrlData data : urls) {
                // Entries missing a name or URL are skipped and get no link.
                if (TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.url)) {
                    continue;
                }
                // The name is matched as plain text. Only the first occurrence is linked,
                // starting after the text before it: in "Read Terms now" with name "Terms", start
                // 5 and end 10.
                int startIndex = spanStr.indexOf(data.name);
                // A name that does not appear in the text adds no span.
                if (startIndex >= 0) {
                    int endIndex = startIndex + data.name.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) { //点击事件
                            activity.startActivity(BrowserHelper.getUrlIntent(activity, data.url));
                        }
                    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置颜色
                    int color = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow"));
                    spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }



}
