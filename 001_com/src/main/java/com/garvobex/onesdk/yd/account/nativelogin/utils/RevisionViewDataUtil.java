/*
 * Derives display data for login views from user records: a drawable id for the login-type icon, a
 * shortened or masked account name, and a relative last-login time. Icons come from userType for
 * BtUserInfo, or for RecentUserInfo from its type only when the record is third-party.
 * Phone-number accounts are told apart from plain accounts by PatternUtil. Icon names are turned
 * into drawable ids through ContextUtil2's context.
 */
package com.garvobex.onesdk.yd.account.nativelogin.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.sdk.base.util.PatternUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.StringUtils;

public class RevisionViewDataUtil {

    private static final String ICON_TIANTI_ACCOUNT = "bt_revision_welcome_account_pwd";
    private static final String ICON_TIANTI_PHONE = "bt_revision_welcome_phone";

    private static final String ICON_QQ = "bt_revision_welcome_qq";
    private static final String ICON_WECHAT = "bt_revision_welcome_weixin";
    private static final String ICON_TAPTAP = "bt_revision_welcome_taptap";
    private static final String ICON_HYKB = "bt_revision_welcome_hykb";
    private static final String ICON_WEIBO = "bt_revision_welcome_weibo";
    /**
     * Length limit for nicknames passed to getTextWithEllipsizeEnd.
     */
    private static final int STRING_MAX_SIZE = 11;

    /**
     * Types 2, 3, 4, 5 and 15 pick fixed icons; any other type falls to the account check, so it
     * gets the phone icon when the account matches isMobilePhone and the account icon otherwise.
     */
    public static int getAccountTypeResId(BtUserInfo btUserInfo) {
        String imgName;
        switch (btUserInfo.userType) {
            case 2: {
                imgName = ICON_WECHAT;
                break;
            }
            case 3: {
                imgName = ICON_QQ;
                break;
            }
            case 4: {
                imgName = ICON_WEIBO;
                break;
            }
            case 5: {
                imgName = ICON_TAPTAP;
                break;
            }
            case 15: {
                imgName = ICON_HYKB;
                break;
            }
            default: {
                if (PatternUtil.isMobilePhone(btUserInfo.account)) {
                    imgName = ICON_TIANTI_PHONE;
                } else {
                    imgName = ICON_TIANTI_ACCOUNT;
                }
            }

        }
        return ResourceUtil.getDrawableId(ContextUtil2.getInstance().getContext(), imgName);
    }

    /**
     * Differs from the BtUserInfo overload: an unlisted third-party type gets the account icon
     * without looking at the account, and a non-third-party record uses only the phone check
     * whatever its type.
     */
    public static int getAccountTypeResId(RecentUserInfo recentUserInfo) {
        String imgName;
        if (recentUserInfo.isThirdParty()) {
            switch (recentUserInfo.getType()) {
                case 2: {
                    imgName = ICON_WECHAT;
                    break;
                }
                case 3: {
                    imgName = ICON_QQ;
                    break;
                }
                case 4: {
                    imgName = ICON_WEIBO;
                    break;
                }
                case 5: {
                    imgName = ICON_TAPTAP;
                    break;
                }
                case 15: {
                    imgName = ICON_HYKB;
                    break;
                }
                default: {
                    imgName = ICON_TIANTI_ACCOUNT;
                }
            }
        } else {
            if (PatternUtil.isMobilePhone(recentUserInfo.getAccount())) {
                imgName = ICON_TIANTI_PHONE;
            } else {
                imgName = ICON_TIANTI_ACCOUNT;
            }
        }
        return ResourceUtil.getDrawableId(ContextUtil2.getInstance().getContext(), imgName);
    }

    /**
     * A non-empty nickname is cut to STRING_MAX_SIZE with an end ellipsis; otherwise the account
     * is masked, and then account must not be null, since the StringBuilder constructor throws on
     * null.
     */
    public static String getShowAccount(String nickname, String account) {
        if (!TextUtils.isEmpty(nickname)) {
            return StringUtils.getTextWithEllipsizeEnd(nickname, STRING_MAX_SIZE);
        } else {
            LogUtil.e("nickname为空,使用account作为兜底显示策略");
            return genSensitiveAccount(account);
        }
    }

    private static String genSensitiveAccount(String account) {
        StringBuilder sb = new StringBuilder(account);
        int length = account.length();
        if (PatternUtil.isMobilePhone(account)) {
            // Phone numbers keep the first 3 and last 4 characters: 13800001234 becomes
            // 138****1234.
            sb.replace(3, length - 4, "****");
        } else {
            if (length > 6) {
                // Other accounts longer than 6 characters keep 3 characters at each end:
                // "abcdefgh" becomes "abc***fgh", and 6 characters or fewer are shown as they are.
                sb.replace(3, length - 3, "***");
            }
        }
        return sb.toString();
    }

    public static String getLoginTimeStr(RecentUserInfo recentUser) {
        StringBuilder content = new StringBuilder();
        content.append("上次登录 ");
        // Whole minutes between now and the login time; abs makes a future login time count the
        // same as a past one. For example, 150 minutes gives 2 hours, and 3000 minutes gives 50
        // hours and then 2 days.
        int mis = (int) (Math.abs(System.currentTimeMillis() - recentUser.getLoginTime()) / 1000 / 60);
        // Anything under a minute is shown as 1 minute rather than 0.
        if (mis <= 0) {
            mis = 1;
        }
        if (mis < 60) {
            content.append(mis).append("分钟前");
            return content.toString();
        }

        // Integer division truncates, so 119 minutes reads as 1 hour and 47 hours as 1 day.
        int hours = mis / 60;
        if (hours < 24) {
            content.append(hours).append("小时前");
            return content.toString();
        }

        int days = hours / 24;
        content.append(days).append("天前");
        return content.toString();
    }
}
