package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 角色信息上报（/risk/roleUpload）的请求参数
 */
public class RoleUploadReqData {
    public DeviceProperties deviceProperties;
    public String oneId;
    public String userId;
    public String roleId;
    public String roleName;
}
