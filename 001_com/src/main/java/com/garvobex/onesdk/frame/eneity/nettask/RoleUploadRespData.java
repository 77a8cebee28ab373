package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 角色上报的返回结果
 */
public class RoleUploadRespData {
}
