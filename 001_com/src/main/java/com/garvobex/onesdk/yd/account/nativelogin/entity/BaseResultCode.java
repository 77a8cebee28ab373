/*
 * A server result holding a code, a message, a display code and a success flag, plus a check that
 * sorts codes into shown or not.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

import com.garvobex.onesdk.common.utils.LogUtil;

import java.util.Arrays;

/**
 * server result code
 */
public class BaseResultCode {

  private int code;
  private String msg;
  private int showCode;
  private boolean success;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public int getShowCode() {
    return showCode;
  }

  public void setShowCode(int showCode) {
    this.showCode = showCode;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }


  /**
   * Returns false only for codes 3, 10, 11 and 13. For example, code 10 is found by the search and
   * gives false, while code 0 gives true. Each call also logs its result.
   */
  public boolean isCollectFailed() {
    try {
      // The array must stay sorted in ascending order, because binarySearch gives undefined
      // results on unsorted input.
      int[] showTip = {3, 10, 11, 13};
      boolean isShowTip = Arrays.binarySearch(showTip, code) >= 0;
      boolean isCollectFailed = !isShowTip;
      LogUtil.d("isCollectFailed=" + isCollectFailed + ", code=" + code);
      return isCollectFailed;
    } catch (Exception e) {
      LogUtil.d("isCollectFailed exception " + e.getMessage());
      // Any exception is treated as a failure, so the method returns true.
      return true;
    }
  }
}
