/*
 * Report body for one socket exchange, with its fields written under their own names as JSON keys
 * next to the base class's gameId, eventId and eventName.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Timing and size of one socket exchange. Field names are the JSON keys.
 */
public class QiniuSocketData extends QiniuBaseContentData {
    private long start_timestamp;
    private long spend_time;
    private long data_length;
    /**
     * Stored as given; the class has setters only and no getters.
     */
    private String host_ip;
    private String userId;

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }

    public void setData_length(long data_length) {
        this.data_length = data_length;
    }

    public void setHost_ip(String host_ip) {
        this.host_ip = host_ip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
