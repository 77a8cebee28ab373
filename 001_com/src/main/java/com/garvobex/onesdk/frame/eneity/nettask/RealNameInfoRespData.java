package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 查询实名信息的返回结果
 */
public class RealNameInfoRespData {
}
