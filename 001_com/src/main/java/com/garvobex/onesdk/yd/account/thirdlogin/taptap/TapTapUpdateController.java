/*
 * Singleton that opens the TapTap game-update and review screens. Each action does nothing until
 * TapTapHelper reports that it is initialized. Cancelling an update is forwarded to whichever
 * TapTapListener was set last.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap;

import com.garvobex.onesdk.common.taptap.TapTapHelper;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

/**
 *
 * TapTap 游戏更新与评价
 */

public class TapTapUpdateController {

    private static volatile TapTapUpdateController instance;

    public static TapTapUpdateController getInstance() {
        if (instance == null) {
            synchronized (TapTapUpdateController.class) {
                if (instance == null) {
                    instance = new TapTapUpdateController();
                }
            }
        }
        return instance;
    }

    private TapTapUpdateController() {
    }

    /**
     * May be null. It is read only when the cancel fires, so a listener set after update() still
     * receives the cancel.
     */
    private TapTapListener callback;

    public void update() {
        if (!TapTapHelper.INSTANCE.isInit()) {
            return;
        }
        LogUtil.p("TapUpdate update");
        // Uses the Activity that is current at call time. Only cancellation is forwarded; no other
        // update outcome reaches the callback.
        TapTapUpdate.updateGame(ContextBaseUtil.getInstance().getActivity(), new TapTapUpdateCallback() {

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onUpdateCancel();
                }
            }
        });
    }

    /**
     * appId is only logged, since openReview takes no argument.
     */
    public void openReviewInTapTap(String appId) {
        if (!TapTapHelper.INSTANCE.isInit()) {
            return;
        }
        LogUtil.p("TapUpdate openReviewInTapTap appId = " + appId);
        TapTapReview.openReview();
    }

    public void setCallback(TapTapListener callback) {
        this.callback = callback;
    }

}
