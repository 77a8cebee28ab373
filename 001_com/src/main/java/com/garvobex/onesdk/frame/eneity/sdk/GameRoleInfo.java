/*
 * Role data from the game; JalsaniaSDKManager stores it as Gson JSON and copies role and server
 * fields into charges.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String serverId;
    public String serverName;
    // 角色创建时间
    public long roleCreateTime;
    // 扩展数据
    public String ext;
}
