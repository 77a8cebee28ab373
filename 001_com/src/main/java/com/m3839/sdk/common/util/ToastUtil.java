/*
 * Shows a centered custom toast built from the hykb_common_toast layout, with its text rendered as
 * HTML. The public show methods check whether they run on the main thread. They either display the
 * toast at once or post the display through HandlerUtils.runOnMainThread, because the toast and
 * its view are built inside displayToast.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class ToastUtil {
    public static void  displayToast(Context context,String toast,int duration){
        // Null or empty text shows nothing at all.
        if(TextUtils.isEmpty(toast)){
            return;
        }
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);//调整显示的位置
        mToast.setDuration(duration);
        View v = XMLParseInstrumentation.inflate(context, R.layout.hykb_common_toast, null);
        TextView textView = (TextView) v.findViewById(R.id.toast_txt);
        // Html.fromHtml interprets tags and entities, so plain text containing < or & must be
        // escaped to appear literally.
        textView.setText(Html.fromHtml(toast));
        mToast.setView(v);
        mToast.show();
    }

    public static void showLongToast(final Context context, final String toast){
        if (HandlerUtils.isMainThread()) {
            displayToast(context, toast, Toast.LENGTH_LONG);
        } else {
            // Context and text are captured as finals, so the posted runnable later shows exactly
            // the values passed in.
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    displayToast(context, toast, Toast.LENGTH_LONG);
                }
            });
        }
    }

    public static void showToast(String msg) {
        Context context = CommonMananger.getInstance().getContext();
        // Without a context in the CommonMananger singleton, the message is dropped silently.
        if (context == null) return;
        showToast(context, msg);
    }

    public static void showToast(final Context context, final String msg) {
        if (HandlerUtils.isMainThread()) {
            displayToast(context, msg, Toast.LENGTH_SHORT);
        } else {
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    displayToast(context, msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
