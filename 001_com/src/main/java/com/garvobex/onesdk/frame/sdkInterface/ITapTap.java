/*
 * TapTap integration: registering an update listener, checking support, updating the game and
 * opening a review page.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.listener.TapTapListener;

/**
 * TapTap 更新与评论接口
 */

public interface ITapTap {

    void registerTapTapUpdateListener(TapTapListener tapTapListener);

    /**
     *是否支持taptap
     */
    boolean isSupportTapTap();

    /**
     * 从taptap下载更新游戏
     */
    void updateFromTapTap();

    /**
     * 唤起TapTap的评论页面
     */
    void openReviewInTapTap(String appId);

}
