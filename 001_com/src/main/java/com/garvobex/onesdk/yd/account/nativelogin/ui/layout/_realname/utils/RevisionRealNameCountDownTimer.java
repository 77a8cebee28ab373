/*
 * Locks a button for a countdown and restores it when the time runs out. Each tick disables it,
 * gives it the unusable background and grey text, and shows the remaining whole seconds. onFinish
 * re-enables it with the strong background, golden text and the confirm label. setButtonView
 * should be called before start, because ticks and the finish do nothing while no button is set.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.sdk.base.util.ResourceUtil;

public class RevisionRealNameCountDownTimer extends CountDownTimer {

    private static final int COLOR_GOLDEN = 0xffedd9af;
    private static final int COLOR_UNUSABLE = 0xff9c9e9e;

    /**
     * Taken once, when the timer is constructed, from ContextUtil2; used to resolve drawables and
     * strings on every tick and on finish.
     */
    private final Activity activity = ContextUtil2.getInstance().getActivity();
    private Button button;

    public RevisionRealNameCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setButtonView(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (button == null) {
            return;
        }

        button.setClickable(false);
        button.setEnabled(false);
        button.setBackground(
                activity.getDrawable(
                        ResourceUtil.getDrawableId(activity, "bt_shape_button_unusable")));
        // Integer division truncates, so 4999 ms remaining shows "重试(4 s)" and the last tick under
        // one second shows 0 s.
        button.setText(
                "重试(" + millisUntilFinished / 1000 + " s)");

        button.setTextColor(COLOR_UNUSABLE);

    }

    @Override
    public void onFinish() {

        if (button == null) {
            return;
        }

        button.setClickable(true);
        button.setEnabled(true);
        button.setBackground(
                activity.getDrawable(
                        ResourceUtil.getDrawableId(activity, "bt_shape_button_strong")));
        button.setText(
                activity.getString(
                        ResourceUtil.getStringId(activity, "bt_revision_real_name_confirm")));

        button.setTextColor(COLOR_GOLDEN);

    }
}
