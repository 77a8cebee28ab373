package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;

/**
 * One of the two callbacks is expected when the activation prompt finishes, either by cancelling
 * or by committing a code.
 */
public interface ActivateDelegate {
    void onActivateCancel();

    /**
     * 确认激活
     * @param code 激活码
     * @param respData 激活接口请求返回数据
     */
    void onActivateCommit(String code, SessionRespData respData);
}
