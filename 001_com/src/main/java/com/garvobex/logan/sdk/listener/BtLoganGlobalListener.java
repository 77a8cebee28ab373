package com.garvobex.logan.sdk.listener;

/**
 * Host-side hook for upload results; error carries the failure message.
 */
public interface BtLoganGlobalListener {
    /**
     * 全局监听，返回上传日志的结果
     *
     * @param type     类型
     * @param filename 文件名称
     * @param error    错误信息
     */
    void onUploadResult(int type, String filename, String error);
}
