/*
 * Keeps a list of logged-in users, most recent first, as a JSON array in the web_cache preferences
 * file. Reads parse the array with Gson. Writes serialize the whole list, forward it in cloud mode
 * as a customize message and store it locally. updateListFromLoginSuccess moves or inserts the
 * user who just logged in at index 0, and updateListFromBtUserProof rewrites that head entry, so
 * it belongs after the login update.
 */
package com.garvobex.onesdk.yd.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.lebian.event.CustomizeMsg;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.eneity.btlogin.BtUserProof;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近用户 : 本地缓存记录
 */
public class RecentUserInfoSpUtil {
    /**
     * 获取 : 最近用户信息 序列化 String
     *
     * @return 本地最近用户缓存数据 POJO's String
     */
    private static String getRecentUserInfos() {
        return SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(),
                "web_cache",
                "sp_recent_users");
    }

    /**
     * 获取 : 最近用户缓存数据 的集合
     *
     * @return 最近用户缓存数据集合
     */
    public static ArrayList<RecentUserInfo> getRecentUserInfoList() {
        // The getter returns null, not an empty list, when nothing is stored or parsing fails, so
        // callers must check for null.
        String recentUserInfos = getRecentUserInfos();
        ArrayList<RecentUserInfo> list = null;
        if (TextUtils.isEmpty(recentUserInfos)) {
            return list;
        }

        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<RecentUserInfo>>(){}.getType();
            // The cast works because Gson builds an ArrayList for a List type token.
            list = (ArrayList<RecentUserInfo>) GsonInstrumentation.fromJson(gson, recentUserInfos, listType);
        } catch (Exception e) {
            // A parse failure is only logged, and list stays null.
            LogUtil.d("exception:" + e.getMessage() + ", json=" + recentUserInfos);
        }

        return list;
    }

    /**
     * 清理 : 最近用户缓存数据
     */
    public static void clear() {
        // Removing the key makes the next getRecentUserInfoList return null.
        SharedPreferencesUtil.remove(ContextBaseUtil.getInstance().getContext(),
                "web_cache",
                "sp_recent_users");
    }

    /**
     * 设置 : 本地的最近用户缓存数据
     */
    public static void setRecentUserInfos(ArrayList<RecentUserInfo> list) {
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, list);

        // 微端: 同步给 上报即可
        Context context = ContextBaseUtil.getInstance().getContext();
        // In cloud mode the serialized list is also wrapped in a customize message and sent
        // asynchronously before the local write.
        if (LebianManager.runningOnYun(context)) {
            CustomizeMsg msg = new CustomizeMsg(Event.SET_RECENT_USER_INFO.id, json);
            Gson gson2 = new Gson();
            String json2 = GsonInstrumentation.toJson(gson2, msg);
            LebianManager.sendAsyncCustomizeMessage(context, json2);
        }

        // A null list serializes to the text null, which later parses back to null.
        SharedPreferencesUtil.setString(ContextBaseUtil.getInstance().getContext(),
                "web_cache",
                "sp_recent_users",
                json);
    }


    /**
     * 更新 : 本地最近用户数据 按登录成功的用户进行更新
     *
     * @param btUserInfo 账号登录成功后的返回值
     */
    public static ArrayList<RecentUserInfo> updateListFromLoginSuccess(final BtUserInfo btUserInfo) {
        LogUtil.d("updateListFromLoginSuccess");
        // Example: stored ids [1, 2, 3] and a login with id "2" remove entry 2, leaving [1, 3],
        // and then save [2, 1, 3]. The list has no size cap, so each new distinct user adds one
        // entry.
        ArrayList<RecentUserInfo> recentUserInfos = new ArrayList<>();
        // When nothing is stored this is null, and the result is a list holding only the new user.
        ArrayList<RecentUserInfo> tempRecentUserInfos = getRecentUserInfoList();

        // 重复 记录 移除
        if (tempRecentUserInfos != null && tempRecentUserInfos.size() > 0) {
            // Entries are matched by jalsaniaId compared as decimal strings, e.g. stored 10086L
            // matches "10086". Only the first match is removed.
            int index = -1;
            for (RecentUserInfo r : tempRecentUserInfos) {
                String jalsaniaId = String.valueOf(r.getJalsaniaId());
                if (!jalsaniaId.equals(btUserInfo.jalsaniaId)) {
                    continue;
                }

                index = tempRecentUserInfos.indexOf(r);
                break;
            }

            // 如果已经存在
            if (index >= 0) {
                tempRecentUserInfos.remove(index);
            }
        }

        // The head entry is built fresh from btUserInfo, so fields of the removed old entry are
        // not carried over. This throws if jalsaniaId is not a decimal number.
        recentUserInfos.add(0, UserInfoDataUtil.getRecentUserFromBtUser(btUserInfo));
        if (tempRecentUserInfos != null && tempRecentUserInfos.size() > 0) {
            recentUserInfos.addAll(tempRecentUserInfos);
        }
        // The saved list is also returned, so the caller does not need to read the store again.
        setRecentUserInfos(recentUserInfos);

        return recentUserInfos;
    }

    /**
     * 更新 : 本地最近用户 第0个数据 的身份认领项
     *
     * @param btUserProof 身份认领信息
     */
    public static void updateListFromBtUserProof(BtUserProof btUserProof) {
        // When there is no stored list, nothing is updated and nothing is written.
        ArrayList<RecentUserInfo> recentUserInfos = getRecentUserInfoList();
        if (recentUserInfos == null || recentUserInfos.size() <= 0) {
            return;
        }

        // Index 0 is taken to be the user saved by the latest updateListFromLoginSuccess.
        RecentUserInfo recentUserInfo = recentUserInfos.get(0);
        LogUtil.d("BtUserProof: " + btUserProof.toString());
        LogUtil.d("recentUserInfos[0]]: " + recentUserInfo.toString());

        // The id, type and visitor flag are replaced by the proof's values, and the login time is
        // refreshed.
        recentUserInfo.setJalsaniaId(btUserProof.getJalsaniaId());
        recentUserInfo.setType(btUserProof.getUserType());
        recentUserInfo.setVistor(btUserProof.isVistor());
        // 登录时间戳
        recentUserInfo.setLoginTime(System.currentTimeMillis());

        setRecentUserInfos(recentUserInfos);
    }
}
