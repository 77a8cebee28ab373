/*
 * Stores the logged-in user as a Gson JSON string in the web_cache preferences file and reads it
 * back. The object setter serializes the user and delegates to the string setter. In cloud mode
 * the string setter also sends the string inside a customize message, and it writes the string
 * locally in both modes. getBtUserInfoData parses the stored string back into a BtUserInfo.
 */
package com.garvobex.onesdk.yd.account.utils;

import android.content.Context;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.lebian.event.CustomizeMsg;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/**
 * 乐变/云端 : 用户信息 序列化存储
 */
public class BtUserInfoSpUtil {
    /**
     * 设置 : 用户信息
     *
     * @param userInfo 用户信息实体
     */
    public static void setBtUserInfo(BtUserInfo userInfo) {
        // A new Gson instance is made on each call; no state is kept between calls.
        Gson gson = new Gson();
        String btUserInfoStr = GsonInstrumentation.toJson(gson, userInfo);
        setBtUserInfo(btUserInfoStr);
    }

    /**
     * 设置 : 用户信息
     *
     * @param btUserInfoStr 用户信息 序列化 String
     */
    public static void setBtUserInfo(String btUserInfoStr) {
        // 微端: 同步给 上报即可
        Context context = ContextBaseUtil.getInstance().getContext();
        // The message is sent asynchronously before the local write, and the local copy is written
        // whether or not this branch runs.
        if (LebianManager.runningOnYun(context)) {
            CustomizeMsg msg = new CustomizeMsg(Event.SET_BT_USER_INFO.id, btUserInfoStr);
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, msg);
            LebianManager.sendAsyncCustomizeMessage(context, json);
        }

        SharedPreferencesUtil.setString(context, 
                "web_cache", 
                "sp_bt_user_info", 
                btUserInfoStr);
    }

    /**
     * 获取 : 用户信息 序列化 String
     *
     * @return 用户信息 String
     */
    public static String getBtUserInfo() {
        // This reads the same file and key that setBtUserInfo writes.
        return SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(),
                "web_cache",
                "sp_bt_user_info");
    }

    /**
     * 获取 : 用户信息
     *
     * @return 用户信息实体
     */
    public static BtUserInfo getBtUserInfoData() {
        Gson gson = new Gson();
        // Gson's fromJson returns null for a null or empty string, so callers must handle a null
        // user when nothing was stored.
        return (BtUserInfo) GsonInstrumentation.fromJson(gson, getBtUserInfo(), BtUserInfo.class);
    }


}
