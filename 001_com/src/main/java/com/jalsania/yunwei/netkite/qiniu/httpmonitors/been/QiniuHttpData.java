package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import com.google.gson.annotations.SerializedName;

/**
 * Timing of one HTTP request. The JSON keys are start_timestamp and spend_time, the same keys the
 * socket and patch reports use and the keys NetkitWrap reads from the engine.
 */
public class QiniuHttpData extends QiniuBaseContentData {
    @SerializedName("start_timestamp")
    private long startTimestamp;
    @SerializedName("spend_time")
    private long spendTime;
    private String url;

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
