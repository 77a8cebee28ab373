package com.garvobex.sdk.base.util;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

public class TextViewUtil {

   /**
    * Inserts hard line breaks so each line fits the view's inner width, measuring one character at
    * a time; a character wider than that width gets a line of its own. Text of at most maxEms
    * characters comes back unchanged. The width is read from the laid-out view.
    */
   public static CharSequence autoSplitText(final TextView tv, int maxEms) {
      CharSequence rawText = tv.getText();
      String string = tv.getText().toString();
      if (string.length() <= maxEms) {
         return rawText;
      }
      // 原始文本按行拆分
      Paint tp = tv.getPaint();
      StringBuilder sbNewText = new StringBuilder();
      // Width inside the horizontal padding. For example, a view 300 wide with 16 padding on each
      // side gives 268.
      float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
      // Carriage returns are removed first, so CRLF text splits on \n alone.
      String[] rawTextLines = string.replaceAll("\r", "").split("\n");
      for (String rawTextLine : rawTextLines) {
         float textWidth = 0;
         for (int index = 0; index < rawTextLine.length(); index++) {
            char ch = rawTextLine.charAt(index);
            float charWidth = tp.measureText(String.valueOf(ch));
            textWidth += charWidth;
            if (textWidth <= tvWidth || textWidth == charWidth) {
               sbNewText.append(ch);
            } else {
               // 超出可用宽度时换行，并在新行重新处理当前字符
               sbNewText.append("\n");
               textWidth = 0;
               index--;
            }
         }
         sbNewText.append("\n");
      }

      // 把结尾多余的\n去掉
      if (!string.endsWith("\n")) {
         // This keeps the result's final-newline state the same as the source's.
         sbNewText.deleteCharAt(sbNewText.length() - 1);
      }
      // Styled text gets the breaks inserted into a copy of the original so its spans survive.
      // Plain text returns the rebuilt string.
      if (rawText instanceof Spanned) {
         SpannableStringBuilder sb = new SpannableStringBuilder(rawText);
         if (sbNewText.toString().contains("\n")) {
            String[] texts = sbNewText.toString().split("\n");
            int current = 0;
            for (int i = 0; i < texts.length; i++) {
               if (i != texts.length - 1) {
                  current += texts[i].length() + (i == 0 ? 0 : 1);
                  sb.insert(current, "\n");
               }
            }
         }
         return sb;
      } else {
         return sbNewText;
      }
   }
}
