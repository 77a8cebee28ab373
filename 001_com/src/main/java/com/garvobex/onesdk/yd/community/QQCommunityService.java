/*
 * Turns an in-app URI string into an intent that opens a QQ group join page. joinQQGroup parses
 * the string with BtWebUriParser and checks that the host or path is OneSDK and that action is
 * join_qq_group. It copies any qq_group_num to the clipboard, then takes the target URI from
 * android_hook_key or builds it from android_key. The activity given to the constructor serves the
 * clipboard, the intent launch and the failure toast.
 */
package com.garvobex.onesdk.yd.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ClipboardUtils;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.webview.BtWebUriInfo;
import com.garvobex.onesdk.frame.webview.BtWebUriParser;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;

import java.util.Map;
import java.util.Objects;

/**
 * 社群Service
 * ps: 调用加qq群, 自己拼接逻辑<br>
 *
 */
public class QQCommunityService {
    public static final String ACTION_JOIN_QQ_GROUP = "join_qq_group";
    public static final String QUERY_JOIN_QQ_GROUP_NUMBER = "qq_group_num";
    public static final String QUERY_JOIN_QQ_GROUP_KEY = "android_key";
    public static final String QUERY_JOIN_QQ_GROUP_HOOK_KEY = "android_hook_key";
    /**
     * The android_key value is trimmed and appended after this prefix as is, with no URL encoding.
     */
    public static final String JOIN_QQ_GROUP_URI_PREFIX = "mqqopensdkapi://bizAgent/qm/qr"
            + "?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";

    private final Activity activity;

    public QQCommunityService(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加qq群
     * <p>
     * 接收host或path为OneSDK、action=join_qq_group的uri,
     * 优先使用android_hook_key, 否则用android_key拼接qq的scheme
     *
     * @param btUriString BTSDK URI格式的字符串
     * @param doBack      响应后是否返回游戏
     * @return 是否调用了加qq群 - true，拼接了调用qq的scheme可以调用， false没有
     */
    public boolean joinQQGroup(String btUriString, boolean doBack) {
        LogUtil.p("joinQQGroup url = " + btUriString + ",backToGame = " + doBack);
        if (TextUtils.isEmpty(btUriString)) {
            return false;
        }
        try {
            BtWebUriInfo uriInfo = BtWebUriParser.parse2Info(btUriString);
            if (uriInfo == null) {
                LogUtil.p("joinQQGroup 解析uri失败");
                return false;
            }

            // A match on either field is enough, and Objects.equals keeps a null host or path from
            // throwing. A URI whose path is OneSDK but whose host is something else still passes.
            if (!Objects.equals(uriInfo.getHost(), "OneSDK") && !Objects.equals(uriInfo.getPath(), "OneSDK")) {
                LogUtil.p("joinQQGroup 不匹配host或path");
                return false;
            }
            Map<String, String> queryMap = uriInfo.getQueryParams();
            String action = queryMap.get("action");
            if (!Objects.equals(action, ACTION_JOIN_QQ_GROUP)) {
                LogUtil.p("joinQQGroup 不匹配action");
                return false;
            }

            String qqGroupNum = queryMap.get(QUERY_JOIN_QQ_GROUP_NUMBER);
            // The number is copied before the key check, so it reaches the clipboard even when the
            // method later returns false because no key is present.
            if (!TextUtils.isEmpty(qqGroupNum)) {
                LogUtil.p("qqGroupNum 获取到Num = " + qqGroupNum);
                ClipboardUtils.copyText(activity, qqGroupNum);
            }

            // A non-empty hook value is used unchanged as the whole target URI; the prefix plus
            // android_key is built only when it is empty or absent.
            String url = queryMap.get(QUERY_JOIN_QQ_GROUP_HOOK_KEY);
            if (TextUtils.isEmpty(url)) {
                String key = queryMap.get(QUERY_JOIN_QQ_GROUP_KEY);
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                url = JOIN_QQ_GROUP_URI_PREFIX + key.trim();
            }

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            if (!doBack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception exception) {
            LogUtil.e("joinQQGroup 唤起错误 msg = " + exception.getMessage());
            ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_join_qq_group_failed")));
        }
        return false;
    }
}
