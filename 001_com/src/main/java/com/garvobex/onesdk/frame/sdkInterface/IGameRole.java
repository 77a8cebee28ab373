package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;

/**
 * 游戏角色上报接口
 */
public interface IGameRole {

    /**
     * 创建角色
     */
    void createRole(GameRoleInfo roleInfo);

    /**
     * 进入游戏
     */
    void enterGame(GameRoleInfo roleInfo);

    /**
     * 角色升级
     */
    void upgradeRole(GameRoleInfo roleInfo);
}
