package com.jalsania.sdk.common.utils.net.exception;

/**
 * Http错误码异常
 */
public class HttpCodeException extends Exception {
    /**
     * 返回的错误状态码信息
     */
    private final int code;

    /**
     * 获取返回的错误状态码信息
     *
     * @return 返回的错误状态码信息
     */
    public int getCode() {
        return code;
    }

    /**
     * 构造函数
     *
     * @param msg  异常的描述信息
     * @param code 返回的错误状态码信息
     */
    public HttpCodeException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    /**
     * Only the status code is printed here. The message passed to the constructor does not appear.
     */
    @Override
    public String toString() {
        return "HttpCodeException{" +
                "code=" + code +
                '}';
    }
}
