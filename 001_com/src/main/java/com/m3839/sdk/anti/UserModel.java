/*
 * Posts the account check for the signed-in user and passes the answer to the given task.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.HttpClient;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The account check call to the HYKB service, for the signed-in user.
 */
public final class UserModel {
    /**
     * Returns without posting when no user is signed in, so the task, and through it the
     * presenter, gets no callback at all.
     */
    public void checkUserStatus(CheckUserTask task) {
        HykbUser user = HykbLogin.getUser();
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("game_id", CommonMananger.getInstance().getGameId());
        params.put("user_id", user.getUserId());
        params.put("token", user.getToken());
        // HttpClient runs this on its own thread; the task gets its result on the main thread.
        HttpClient.post("/user/check", params, task);
    }
}
