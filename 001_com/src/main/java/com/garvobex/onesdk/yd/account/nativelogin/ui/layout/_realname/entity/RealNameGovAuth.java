/*
 * Carries a real-name check result as four read-only fields with getters and no setters, so the
 * values are filled without going through this class's methods. toString lists all four.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity;

/**
 * 实名认证结果：realNameResult 0 成功，1 认证中，2 失败；retry 为 true 时 retryInterval 秒后可重试
 */
public class RealNameGovAuth {
    /**
     * The value is returned as given; nothing here checks that it is one of 0, 1 or 2.
     */
    private int realNameResult;
    private String resultMessage;
    private boolean retry;
    private int retryInterval;

    public int getRealNameResult() {
        return realNameResult;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public boolean isRetry() {
        return retry;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    @Override
    public String toString() {
        return "RealNameGovAuth{" +
                "realNameResult=" + realNameResult +
                ", resultMessage='" + resultMessage + '\'' +
                ", retry=" + retry +
                ", retryInterval=" + retryInterval +
                '}';
    }
}
