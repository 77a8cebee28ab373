/*
 * A request envelope that pairs an integer game id with a BaseOperateParam. Like that class, it
 * defines only setters.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

public class BaseReqData {

    private int gameId;
    private BaseOperateParam operateParams;

    public BaseReqData() {}

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOperateParams(BaseOperateParam operateParams) {
        this.operateParams = operateParams;
    }
}
