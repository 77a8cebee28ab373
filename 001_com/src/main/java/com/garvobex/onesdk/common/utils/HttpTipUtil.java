/*
 * Reads the optional "tip" block of an HTTP response JSON and shows it to the user. A non-empty
 * tip.toast shows as a long toast. If tip.dialog is present, a BtAlertDialog is then posted to the
 * main thread with its buttons placed into three slots. The toast and the dialog are independent,
 * so both can appear.
 */
package com.garvobex.onesdk.common.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.common.entity.http.BaseHttpRespData;
import com.garvobex.onesdk.common.entity.http.BaseHttpTip;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialog;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButton;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButtonAction;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.ArrayList;

public class HttpTipUtil {
    static public void parseJsonData(String jsonData) {
        Gson gson = new Gson();
        // If the result is null or has no tip, the method returns without showing anything.
        BaseHttpRespData baseHttpRespData = (BaseHttpRespData) GsonInstrumentation.fromJson(gson, jsonData, BaseHttpRespData.class);
        if (baseHttpRespData == null || baseHttpRespData.tip == null) {
            return;
        }
        BaseHttpTip tip = baseHttpRespData.tip;
        String toast = tip.toast;
        if (!TextUtils.isEmpty(toast)) {
            LogUtil.p("通用告警提示数据 toast " + toast);
            ToastUtil.showMessageForLong(toast);
        }

        BaseHttpTipDialog dialog = tip.dialog;
        // With no dialog only the toast, if any, is shown.
        if (dialog == null) {
            return;
        }

        BaseHttpTipDialogButton button1 = null;
        BaseHttpTipDialogButton button2 = null;
        BaseHttpTipDialogButton button3 = null;

        ArrayList<BaseHttpTipDialogButton> buttons = dialog.buttons;
        // Slot mapping: no buttons gives one default "关闭" close button in the middle slot; one
        // button goes to the middle; two go to the first and third slots, leaving the middle
        // empty; three or more fill the slots in order, and the rest are ignored.
        if (buttons == null || buttons.size() == 0) {
            //没有返回弹窗上的按钮就默认一个关闭处理
            BaseHttpTipDialogButtonAction baseHttpTipDialogButtonAction = new BaseHttpTipDialogButtonAction("close", null);
            BaseHttpTipDialogButton baseHttpTipDialogButton = new BaseHttpTipDialogButton("关闭", baseHttpTipDialogButtonAction);
            button2 = baseHttpTipDialogButton;
        } else if (buttons.size() == 1) {
            button2 = buttons.get(0);
        } else if (buttons.size() == 2) {
            button1 = buttons.get(0);
            button3 = buttons.get(1);
        } else {
            button1 = buttons.get(0);
            button2 = buttons.get(1);
            button3 = buttons.get(2);
        }

        // Copied into effectively final locals so the lambda can capture them.
        BaseHttpTipDialogButton finalButton1 = button1;
        BaseHttpTipDialogButton finalButton2 = button2;
        BaseHttpTipDialogButton finalButton3 = button3;
        // Posted rather than run directly, so the dialog log line below can run before the dialog
        // appears.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            BtAlertDialog.showDialogHttpTip(
                    dialog.title,
                    dialog.content,
                    null,
                    finalButton1,
                    finalButton2,
                    finalButton3
            );
        });

        LogUtil.p("通用告警提示数据 dialog " + GsonInstrumentation.toJson(gson, dialog));
    }
}
