package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Body of the monitor server's answer. Code 0 means the data was accepted; any other code keeps
 * the data in the database for a later attempt.
 */
public class ResponseBean {
    private int code = -1;

    public int getCode() {
        return code;
    }
}
