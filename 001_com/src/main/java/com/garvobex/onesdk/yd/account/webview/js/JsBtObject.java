/*
 * Exposes methods marked @JavascriptInterface to a WebView page: device and user JSON, settings
 * lookups, a digit-code transform, logout, close, reopen and a host switch. The constructor
 * captures the context, listener, channel and game ids and the device-properties singleton, and
 * fills the lookup tables that makeSecurityCode uses. Calls for close, reopen and jsCall are
 * forwarded to the listener, which the hosting activity supplies. getSetting reads
 * AppChannelDefine fields by reflection first and falls back to manifest metadata. Many methods
 * only log a deprecation message and return a fixed value.
 */
package com.garvobex.onesdk.yd.account.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.common.utils.V2SignerUtil;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.eneity.UserDev;
import com.garvobex.onesdk.yd.account.utils.BtUserInfoSpUtil;
import com.garvobex.onesdk.yd.account.webview.entity.JsSetting;
import com.garvobex.onesdk.yd.account.webview.listener.JsBtObjectListener;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * description：本地提供给H5的js生命对象
 *
 */
public class JsBtObject implements JsObjectInterface {

    /**
     * Ten strings of 64 characters each: token % 10 picks a string, and a value % 64 picks a
     * character within it.
     */
    private List<String> codeTables;
    private JsBtObjectListener jsListener;
    private String btChannelId;
    private String garvoBexId;
    private Context context;
    private DeviceProperties deviceProperties;

    public JsBtObject(Context context, JsBtObjectListener jsBtObjectListener) {
        this.context = context;
        this.jsListener = jsBtObjectListener;
        // String concatenation turns the returned ids into text.
        this.btChannelId = "" + BtParamUtil.getBtChannelId(context);
        this.deviceProperties = DeviceProperties.getInstance();
        this.garvoBexId = "" + BtUtil.getInstance().getGameId();

        codeTables = new ArrayList<>();
        codeTables.add("trGFGlaxIbzVimDr57GUUe6quDqiqTnhUuFSd8hv9fG8TMOUscG5gFqlXXDA1GUC");
        codeTables.add("UorehIsx6zY2g9se4hSt4ur8jMrS3R1ETE9Hk0e53akoSK37aCDYMDcFlBLrwca6");
        codeTables.add("R4DPNzqlkOtvoeksWtt6GPyGqXao1akDSaOep8O4TABtPkG9rhzO7Q8bijOK6lFJ");
        codeTables.add("Etv25Jl3a9UiJ8KM185UGi5OfdmPVWE7NlH5rz2A97hLa02m9gr4at4eJTffz4mx");
        codeTables.add("Qm1ApY3Qad3OQK497KCJ4R961qOjwjTzDHJWUMCRwu9j7MF14vYFCADWB2VVWonC");
        codeTables.add("9JeSOPhFS9SfHjz5zhhagd2dp5f1XERQqNrphPyXFMGtWrdi7FvcxXXxLj6eSHKr");
        codeTables.add("ucoLREq7V3T26KFwAWu0fcWBsxfqi1kM54gMiyXfrrJMFce5Y4uKFXEh9JMrhOFJ");
        codeTables.add("4Pw74fO9c6yrxRQeaMAu2htM4BejmEF8cxb8tEV1hmVv803Lpjbea9IUmwL4D9lr");
        codeTables.add("umRwejmOBd5LhdQrFqYIKwk7r9wQWiHqluyUD3soqYTt4Fb3jHeMEeV3GW2w1gsE");
        codeTables.add("IPB7eg7kPmBiVCvQtaDfqjBgHRqiekeYx5i5N4OcmxBYTKKchQoo5bIWWrLdo38O");
    }

    @Override
    @JavascriptInterface
    public String getDevJson() {
        String result = new Gson().toJson(deviceProperties);
        LogUtil.p("js interface getDevJson: " + result);
        return result;
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        if (null != jsListener) {
            jsListener.jsCall();
        }
        BtUserInfo btUserInfo = null;
        // The user comes from the first available source: the logged-in current user, then the
        // stored user, then a blank user carrying only the game and channel ids.
        if (BtSdkManager.getInstance().isLogin()) {
            btUserInfo = BtSdkManager.getInstance().getCurrentUser();
        } else {
            btUserInfo = BtUserInfoSpUtil.getBtUserInfoData();
            if (null == btUserInfo) {
                btUserInfo = new BtUserInfo();
                btUserInfo.gameId = garvoBexId;
                btUserInfo.channelId = btChannelId;
            }
        }

        // Device and user data are wrapped together, so the page gets one JSON object.
        UserDev data = new UserDev();
        data.dev = deviceProperties;
        data.userInfo = btUserInfo;

        String result = new Gson().toJson(data);
        LogUtil.p("js interface getUserInfo: " + result);

        return result;
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public boolean setUserInfo(String userInfo) {
        LogUtil.e("js interface setUserInfo, Deprecated !");
        return false;
    }

    @Override
    @JavascriptInterface
    public void logout() {
        LogUtil.p("js interface logout");
        // The listener closes the page before the SDK logout runs.
        closeWeb();
        BtSdkManager.getInstance().jsLogout();
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void login(String loginType) {
        LogUtil.e("js interface login, Deprecated !");
    }

    @Override
    @JavascriptInterface
    public void closeWeb() {
        LogUtil.p("js interface closeWeb");
        if (null != jsListener) {
            jsListener.close();
        }
    }

    /**
     * 根据用户输入的code码，获取安全code
     */
    private String makeSecurityCode(String code) {
        // Only strings of 5 to 8 digits are accepted; anything else yields null. Example for
        // "12345": token starts at 5, and the loops walk every contiguous substring of "1234"
        // ("1", "12", "123", "1234", "2", ... "4"). Each substring value % 64 (1, 12, 59, 18, ...)
        // is an index into table token % 10, with tables 5, 6, 7, 8, 9, 0, ... in turn. That gives
        // 10 characters; in general the output has (n-1)n/2 characters.
        if (TextUtils.isEmpty(code) || code.length() > 8 || code.length() < 5) {
            return null;
        }
        Pattern pattern = Pattern.compile("^[0-9]{5,8}$");
        if (pattern.matcher(code).matches()) {
            int codeLength = code.length();
            // The last digit seeds the table selector, and it is incremented after each character
            // so that successive characters rotate through the tables.
            int token = Integer.parseInt(code.substring(codeLength - 1));
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < codeLength - 1; i++) {
                for (int j = i; j < codeLength - 1; j++) {
                    int offset = j + 1;
                    // Substrings have at most 7 digits, so parseInt fits in an int, and % 64 keeps
                    // the index inside each table.
                    int codeAscii = Integer.parseInt(code.substring(i, offset)) % 64;
                    result.append(codeTables.get(token % 10).charAt(codeAscii));
                    token++;
                }
            }
            LogUtil.d(result.toString());
            return result.toString();
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public String getSecurityCode(String code) {
        return makeSecurityCode(code);
    }

    @Override
    @JavascriptInterface
    public void log(String message) {
        LogUtil.d(message);
        // Page messages are logged and also shown to the user as a short toast.
        ToastUtil.showMessageForShort(message);
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void loadFinish() {
        LogUtil.e("js interface loadFinish，@Deprecated !");
    }

    @Override
    @Deprecated
    @JavascriptInterface
    public void setWebState(String state) {
        LogUtil.e("js interface setWebState, @Deprecated !");
    }

    @Override
    @Deprecated
    @JavascriptInterface
    public String getWebState() {
        LogUtil.e("js interface getWebState, @Deprecated !");
        return null;
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void doThirdPartLogin(int loginType) {
        LogUtil.e("js interface doThirdPartLogin, Deprecated !");
    }

    @Override
    @JavascriptInterface
    public String getSetting(String params) {
        // Empty input returns null. Malformed JSON makes Gson throw, and the exception propagates
        // out of this method.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        JsSetting r = new Gson().fromJson(params, JsSetting.class);
        if (r == null) {
            return null;
        }
        LogUtil.d(r.toString());
        JsonObject jso = new JsonObject();

        if (r.type == JsSetting.TYPE_BOOLEAN) {
            // A field value of 0 or 1 maps directly to false or true. Any other value, including
            // -1 for a missing field or a null define, falls back to the manifest boolean with the
            // same name.
            int config = fieldValueFromAppChannelInfo(BtSdkManager.getInstance().getAppChannelDefine(), r.name);
            boolean result = false;
            switch (config) {
                case 0: {
                    result = false;
                    break;
                }
                case 1: {
                    result = true;
                    break;
                }
                default: {
                    result = ManifestUtil.getBooleanMetaData(context, r.name);
                    break;
                }
            }
            jso.addProperty(r.name, result);
        } else if (r.type == JsSetting.TYPE_INT) {
            int result = fieldValueFromAppChannelInfo(BtSdkManager.getInstance().getAppChannelDefine(), r.name);
            // -1 is the missing marker, so a field whose real value is -1 also falls back to the
            // manifest.
            if (result == -1) {
                result = ManifestUtil.getIntMetaData(context, r.name);
            }
            jso.addProperty(r.name, result);
        } else if (r.type == JsSetting.TYPE_STRING) {
            String result = fieldStringValueFromAppChannelInfo(BtSdkManager.getInstance().getAppChannelDefine(), r.name);
            // Only an empty result falls back to the manifest; a field holding null reads as the
            // text "null" and is returned.
            if (TextUtils.isEmpty(result)) {
                result = ManifestUtil.getMetaData(context, r.name);
            }
            jso.addProperty(r.name, result);
        }

        LogUtil.p("js interface getSetting: " + jso.toString());
        // An unknown type adds no property, so the result is "{}".
        return jso.toString();
    }

    @Override
    @JavascriptInterface
    public String getSingerSetting(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        JsSetting r = new Gson().fromJson(params, JsSetting.class);
        if (r == null) {
            return null;
        }
        LogUtil.d(r.toString());
        JsonObject jso = new JsonObject();

        // Values are read only through V2SignerUtil, with no reflection or manifest fallback.
        switch (r.type) {
            case JsSetting.TYPE_BOOLEAN: {
                jso.addProperty(r.name, V2SignerUtil.getParam2Boolean(context, r.name));
                break;
            }
            case JsSetting.TYPE_INT: {
                jso.addProperty(r.name, V2SignerUtil.getParam2Int(context, r.name));
                break;
            }
            case JsSetting.TYPE_STRING: {
                jso.addProperty(r.name, V2SignerUtil.getParam2String(context, r.name));
                break;
            }
        }

        LogUtil.p("js interface getSingerSetting: " + jso.toString());
        return jso.toString();
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public String getCacheData(String key) {
        LogUtil.e("js interface getCacheData, Deprecated");
        return "";
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public boolean setCacheData(String key, String data) {
        LogUtil.e("js interface setCacheData, Deprecated");
        return false;
    }


    @Override
    @JavascriptInterface
    @Deprecated
    public boolean removeCacheData(String key) {
        LogUtil.e("js interface removeCacheData, Deprecated");
        return false;
    }

    @Override
    @Deprecated
    public String getUserInfoList() {
        return null;
    }

    @Override
    @JavascriptInterface
    public int getDeviceScreenWidth() {
        // Both dimensions come from the device-properties singleton captured in the constructor.
        return deviceProperties.displayScreenWidth;
    }

    @Override
    @JavascriptInterface
    public int getDeviceScreenHeight() {
        return deviceProperties.displayScreenHeight;
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public boolean onFirstLoginListener(int cpLoginStatus) {
        return false;
    }

    /**
     * Only fields declared on the define's own class are searched, and the name must match
     * exactly. The method returns -1 when the define is null, no field matches, or access is
     * refused.
     */
    public int fieldValueFromAppChannelInfo(AppChannelDefine defaultRet, String fieldName) {
        if (defaultRet == null) {
            return -1;
        }
        int result = -1;
        Field[] fields = defaultRet.getClass().getDeclaredFields();
        for (Field f : fields) {
            if (fieldName.equals(f.getName())) {
                try {
                    result = f.getInt(defaultRet);
                } catch (IllegalAccessException e) {
                    LogUtil.w("获取应用渠道配置字段值异常", e);
                    return -1;
                }
            }
        }
        return result;
    }

    public String fieldStringValueFromAppChannelInfo(AppChannelDefine defaultRet, String fieldName) {
        if (defaultRet == null) {
            return "";
        }
        // A matched value is converted by concatenation, so a null field yields "null". The method
        // returns "" when the define is null or no field matches.
        String result = "";
        Field[] fields = defaultRet.getClass().getDeclaredFields();
        for (Field f : fields) {
            if (fieldName.equals(f.getName())) {
                try {
                    Object fieldNameValue = f.get(defaultRet);
                    result = "" + fieldNameValue;
                } catch (IllegalAccessException e) {
                    LogUtil.w("获取应用渠道配置字符串字段值异常", e);
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    @Deprecated
    @JavascriptInterface
    public void onGuestUpgradeAccount(final String params) {
        LogUtil.e("js interface onGuestUpgradeAccount, Deprecated !");

    }

    @Override
    @Deprecated
    @JavascriptInterface
    public void onRealNameAuthentication(String params) {
        LogUtil.e("js interface onRealNameAuthentication, Deprecated !");
    }

    @Override
    @JavascriptInterface
    public void hostChange() {
        OkHttpUtil.getInstance().hostChange();
    }

    @Override
    @JavascriptInterface
    public void reopen() {
        // The hosting RevisionBrowserActivity leaves reopen empty, so there this call does
        // nothing.
        if (this.jsListener != null) {
            this.jsListener.reopen();
        }
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void initOneKeyLoginSdk(String loginType) {
        LogUtil.e("js interface initOneKeyLoginSdk Deprecated !");
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void checkOneKeyLoginEnv(int type) {
        LogUtil.e("js interface checkOneKeyLoginEnv, Deprecated!");
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public void startOneKeyLogin(int type) {
        LogUtil.e("js interface startOneKeyLogin Deprecated!");
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public boolean isOpenTaptap() {
        LogUtil.e("js interface isOpenTaptap Deprecated!");
        return false;
    }

    @Override
    @JavascriptInterface
    @Deprecated
    public boolean isTaptapTest() {
        LogUtil.e("js interface isOpenTaptap Deprecated!");
        return false;
    }
}
