/*
 * Counts down the wait before an SMS code can be requested again, writing the remaining seconds
 * into the given TextView on each tick and re-enabling it with its label restored when time runs
 * out. All view changes are posted to the main thread through ThreadProxy.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ResourceUtil;

public class RevisionSmsCodeTimer extends CountDownTimer {

    /**
     * 最大计时的时长
     * 单位ms
     */
    private static final int DEFAULT_MILLIS_IN_FUTURE = 1000 * 60;

    /**
     * 每隔多久触发一次
     * 单位ms
     */
    private static final int DEFAULT_COUNT_DOWN_INTERVAL = 1000;
    private static final int COLOR_GRAY = 0xFF898C8C;
    private TextView getSmsCodeTv;


    public RevisionSmsCodeTimer(TextView getSmsCodeTv) {
        // Uses 60000 ms in total with 1000 ms ticks, so the first tick shows about 60 s and the
        // number drops by one each second.
        super(DEFAULT_MILLIS_IN_FUTURE, DEFAULT_COUNT_DOWN_INTERVAL);
        initViewData(getSmsCodeTv);
    }

    public RevisionSmsCodeTimer(long millisInFuture, long countDownInterval,TextView getSmsCodeTv) {
        super(millisInFuture, countDownInterval);
        initViewData(getSmsCodeTv);
    }

    private void initViewData(TextView getSmsCodeTv) {
        this.getSmsCodeTv = getSmsCodeTv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            getSmsCodeTv.setTextColor(COLOR_GRAY);
            // Integer division truncates, so 59400 ms left shows "59 s".
            String showMsg = (millisUntilFinished / 1000) + " s";
            getSmsCodeTv.setText(showMsg);
        });
    }

    @Override
    public void onFinish() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            // Reads the label text through the current activity, since the timer holds no context
            // of its own.
            Activity activity = ContextUtil2.getInstance().getActivity();
            getSmsCodeTv.setEnabled(true);
            getSmsCodeTv.setClickable(true);
            getSmsCodeTv.setTextColor(COLOR_GRAY);
            getSmsCodeTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_get_sms_code")));
        });
    }
}
