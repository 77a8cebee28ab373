/*
 * Fills every UIConfig field with one fixed layout for the one-key login page. Most values are
 * literals. The login button text colour and the page corner radius come from app resources looked
 * up by name through the given activity, and the privacy URL comes from PolicyUtil when the object
 * is built. Drawable, image and string fields hold resource names only and are not resolved here,
 * so a misspelled name shows up only where those names are later used.
 */
package com.garvobex.onesdk.yd.account.onekeylogin.config;

import android.app.Activity;

import com.jalsania.sdk.common.utils.ResourceUtils;
import com.garvobex.onesdk.frame.utils.PolicyUtil;

/***
 *  一键登录修改版本的UI配置
 */
public class UIConfigRevision extends UIConfig {

    /**
     * The activity is used only for the two resource lookups below and is not stored.
     */
    public UIConfigRevision(Activity activity) {
        heightMulTablet = 0.9f;
        widthMulTablet = 0.5f;
        heightMulLandscape = 0.75f;
        widthMulLandscape = 1.45f;
        heightMulPortrait = 0.85f;
        widthMulPortrait = 0.85f;

        //手机号码UI
        phoneNumberTextSizeDp = 22;
        // Colour literals are ARGB ints with alpha 0xff, so they are fully opaque.
        phoneNumberColor = 0xff454545;
        phoneNumberOffsetY = -105;

        //slogan icon 的ui
        sloganTextSizeDp = 14;
        sloganColor = 0xffafb2b2;
        sloganOffsetYLandscape = -75;
        sloganOffsetYPortrait = -70;

        // 登录按钮UI
        loginBtnHeight = 34;
        loginBtnTextSizeDp = 16;
        // Unlike the literal colours, this value comes from the resource named
        // bt_one_key_login_btn_text, so it follows whatever the app's resources define.
        loginBtnTextColor = ResourceUtils.getIntByName(activity, "bt_one_key_login_btn_text");
        loginBtnBgDrawableName = "bt_one_key_login_button_shape_2";
        loginBtnLeftRightMarginLandscape = 20;
        loginBtnLeftRightMarginPortrait = 20;
        loginBtnOffsetYLandscape = -40;
        loginBtnOffsetYPortrait = -35;
        loginBtnTextResStringName = "bt_one_key_login_2";

        // 切换其它登录方式按钮UI
        switchTextSizeDp = 14;
        switchColor = 0xff5c5c5c;
        switchTextResStringName = "bt_one_key_switch_acc_2";
        switchOffsetYLandscape = 15;
        switchOffsetYPortrait = 15;

        //关于《服务协议》主文案
        privacyTextSizeDpLandscape = 10;
        privacyTextSizeDpPortrait = 10;
        privacyOffsetYLandscape = 5;
        privacyOffsetYPortrait = 15;
        privacyCheckedImgPath = "bt_revision_protocol_selected";
        privacyUncheckImgPath = "bt_revision_protocol_unselect";
        privacyContentColor = 0xff898c8c;
        privacyUrlColor = 0xff454545;
        privacyOneResStringName = "bt_one_key_login_privacy_name";
        privacyEndResStringName = "bt_one_key_login_privacy_end";
        // Read once here, so a later change to the policy URL is not seen by an instance that
        // already exists.
        privacyPolicyUrl = PolicyUtil.getPrivacyUrl();

        pageBgPathLandscape = "bt_one_key_login_page_white_landscape_bg";
        pageBgPathPortrait = "bt_one_key_login_page_white_portrait_bg";
        // The corner radius is read from resources as an int rather than given as a literal like
        // the other sizes.
        pageBgCornerRadius = ResourceUtils.getIntByName(activity, "bt_one_key_login_page_radius");

    }
}
