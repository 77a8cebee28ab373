/*
 * Converts login responses into BtUserInfo, and BtUserInfo into an entry for the recent-users
 * list. Both builders take the game and channel ids from the running app and copy the token,
 * identity, type, real-name and mobile-binding fields. The native builder sets openId only for
 * types other than 0 and 1, while the third-party builder always uses openId as the account.
 * getRecentUserFromBtUser splits on the same type rule.
 */
package com.garvobex.onesdk.yd.account.utils;

import android.content.Context;

import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.sdk.base.util.ContextBaseUtil;

public class UserInfoDataUtil {

    public static RecentUserInfo getRecentUserFromBtUser(BtUserInfo btUserInfo) {
        RecentUserInfo recentUserInfo = new RecentUserInfo();
        // Example: userType 2 takes the else branch, which stores openId and token and sets
        // thirdParty to true. Types 0 and 1 store no token, and the else branch never copies
        // isVistor.
        if (btUserInfo.userType == 1 || btUserInfo.userType == 0) {
            recentUserInfo.setAccount(btUserInfo.account);
            recentUserInfo.setType(btUserInfo.userType);
            recentUserInfo.setVistor(btUserInfo.isVistor);
            recentUserInfo.setIdentity(btUserInfo.identity);
            // Long.parseLong throws NumberFormatException if jalsaniaId is null or not a plain
            // decimal number.
            recentUserInfo.setJalsaniaId(Long.parseLong(btUserInfo.jalsaniaId));
        }else {
            recentUserInfo.setOpenId(btUserInfo.openId);
            recentUserInfo.setAccount(btUserInfo.account);
            recentUserInfo.setType(btUserInfo.userType);
            recentUserInfo.setToken(btUserInfo.token);
            recentUserInfo.setIdentity(btUserInfo.identity);
            recentUserInfo.setJalsaniaId(Long.parseLong(btUserInfo.jalsaniaId));
            recentUserInfo.setThirdParty(true);

        }

        // The nickname is copied for every type, after the branch.
        recentUserInfo.setNickname(btUserInfo.nickname);
        // 登录时间戳
        recentUserInfo.setLoginTime(System.currentTimeMillis());

        return recentUserInfo;
    }
    /**
     * The whole response is logged, so loginRespData must not be null.
     */
    public static BtUserInfo buildUserInfoFromTianti(LoginRespData loginRespData) {
        LogUtil.d(loginRespData.toString());
        Context context = ContextBaseUtil.getInstance().getContext();

        BtUserInfo btUserInfo = new BtUserInfo();
        btUserInfo.account = loginRespData.getAccount();
        // Concatenating with an empty string turns the game id into a String, whatever its type.
        btUserInfo.gameId = "" + BtUtil.getInstance().getGameId();
        btUserInfo.channelId = String.valueOf(BtParamUtil.getBtChannelId(context));
        btUserInfo.token = loginRespData.getToken();
        btUserInfo.isVistor = loginRespData.isIsVistor();
        btUserInfo.identity = loginRespData.getIdentity();
        btUserInfo.userType = loginRespData.getUserType();

        // This mirrors the type split in getRecentUserFromBtUser. For third-party types the
        // account doubles as openId, so that method finds an openId to store.
        if (loginRespData.getUserType() != 1 && loginRespData.getUserType() != 0) {
            btUserInfo.openId = loginRespData.getAccount();
        }

        // jalsaniaId is stored as a decimal string so that getRecentUserFromBtUser can parse it
        // back to a long.
        btUserInfo.jalsaniaId = String.valueOf(loginRespData.getJalsaniaId());
        // getRealNameV2Data is called three times without a check and must not return null.
        btUserInfo.needRealName = loginRespData.getRealNameV2Data().isNeedRealName();
        btUserInfo.realNameStatus = loginRespData.getRealNameV2Data().isRealNameStatus();
        btUserInfo.realNameResult = loginRespData.getRealNameV2Data().getRealNameResult();
        btUserInfo.bindMobileGuide = loginRespData.isBindMobileGuide();
        btUserInfo.nickname = loginRespData.getNickname();

        return btUserInfo;
    }
    public static BtUserInfo buildUserInfoFromThird(ThirdPartLoginRespData loginRespData) {
        LogUtil.d(loginRespData.toString());
        Context context = ContextBaseUtil.getInstance().getContext();

        BtUserInfo btUserInfo = new BtUserInfo();
        // Both account and openId are set to the third-party openId, so the recent-users entry
        // shows it as the account.
        btUserInfo.account = loginRespData.getOpenId();
        btUserInfo.openId = loginRespData.getOpenId();
        btUserInfo.gameId = "" + BtUtil.getInstance().getGameId();
        btUserInfo.channelId = String.valueOf(BtParamUtil.getBtChannelId(context));
        btUserInfo.token = loginRespData.getToken();
        btUserInfo.isVistor = loginRespData.isVistor();
        btUserInfo.identity = loginRespData.getIdentity();
        btUserInfo.userType = loginRespData.getUserType();

        // This uses the same decimal string form as the native builder, so
        // updateListFromLoginSuccess can compare it with the stored ids.
        btUserInfo.jalsaniaId = String.valueOf(loginRespData.getJalsaniaId());
        btUserInfo.needRealName = loginRespData.getRealNameV2Data().isNeedRealName();
        btUserInfo.realNameStatus = loginRespData.getRealNameV2Data().isRealNameStatus();
        btUserInfo.realNameResult = loginRespData.getRealNameV2Data().getRealNameResult();
        btUserInfo.bindMobileGuide = loginRespData.isBindMobileGuide();
        btUserInfo.nickname = loginRespData.getNickname();

        return btUserInfo;
    }
}
