package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 角色信息上报的返回结果
 */
public class RoleUploadRespData {
    public CommonResult result;
}
