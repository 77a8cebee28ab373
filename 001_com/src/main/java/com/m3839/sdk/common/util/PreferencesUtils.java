/*
 * Reads and writes login, real-name, paid, crash-path and offline-login values in one private
 * SharedPreferences file per game, opened through XMLParseInstrumentation.getSharedPreferences on
 * every call. Each setter commits synchronously and returns the commit result, and each getter
 * supplies its own default when the key is absent. The offline group and the generic
 * saveString/getString pair use the same file. The offline methods take their Context from the
 * CommonMananger singleton instead of a parameter, so that singleton must hold a context before
 * they run.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.TextDecoder;
import com.m3839.sdk.common.LogMessageBuilder;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Description: 缓存工具类
 */
public class PreferencesUtils {
    /**
     * The file name joins the fixed prefix with the current game id, so values written under one
     * game id are not seen once the id changes; the id must be set before any read or write.
     */
    public static String getPreferencesName() {
        return LogMessageBuilder.create("hykb_login_info").append(CommonMananger.getInstance().getGameId()).toString();
    }

    /**
     * The key is chosen by the caller; getRealNameStatus returns 0 for a key that was never saved,
     * so 0 cannot mark a real saved status apart from none.
     */
    public static boolean saveRealNameStatus(Context context, String key, int value) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // commit writes to disk on the calling thread and reports success, unlike apply, so slow
        // storage blocks the caller.
        return edit.commit();
    }

    public static int getRealNameStatus(Context context, String key) {
        return XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean saveUserState(Context context, String state) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString("state", state);
        return edit.commit();
    }

    public static String getUserState(Context context) {
        String state = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getString("state", "");
        // Reading runs the stored bytes through TextDecoder.decode, while saveUserState stores its
        // argument unchanged, so callers must save the value already in the form the decoder
        // takes; the decoded bytes become a String in the platform default charset.
        return state == null ? null : new String(TextDecoder.decode(state.getBytes()));
    }

    public static boolean saveUserNick(Context context, String nick) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString("nick", nick);
        return edit.commit();
    }

    public static String getUserNick(Context context) {
        // Unlike the state getters, the nickname is returned exactly as stored, or as an empty
        // string when absent.
        return XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getString("nick", "");
    }

    /**
     * The nick_last and state_last entries are kept apart from nick and state, and clearCache
     * leaves them untouched.
     */
    public static boolean saveUserNickLast(Context context, String nick) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString("nick_last", nick);
        return edit.commit();
    }

    public static String getUserNickLast(Context context) {
        return XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getString("nick_last", "");
    }

    public static boolean saveUserStateLast(Context context, String state) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString("state_last", state);
        return edit.commit();
    }

    public static String getUserStateLast(Context context) {
        String state = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getString("state_last", "");
        // Decoded the same way as getUserState, with the same contract on what saveUserStateLast
        // must store.
        return state == null ? null : new String(TextDecoder.decode(state.getBytes()));
    }


    /**
     * Uses three separate commits, so a failure part-way can leave only some entries reset;
     * real-name, paid, crash-path, offline and the _last entries keep their values.
     */
    public static void clearCache(Context context) {
        // Writing 0 makes getFirstTime return the same value as for a file that never stored a
        // timestamp.
        PreferencesUtils.saveFirstTime(context, 0);
        PreferencesUtils.saveUserState(context, "");
        PreferencesUtils.saveUserNick(context, "");
    }

    public static boolean saveFirstTime(Context context, long time) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putLong("timestamp", time);
        return edit.commit();
    }

    public static long getFirstTime(Context context) {
        SharedPreferences sp = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE);
        return sp.getLong("timestamp", 0);
    }

    /**
     * Only ever stores true; getFlag reports false until this has run for the current game's file.
     */
    public static boolean saveFlag(Context context) {
        SharedPreferences .Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putBoolean("from_paid", true);
        return edit.commit();
    }

    public static boolean getFlag(Context context) {
        return XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getBoolean("from_paid", false);
    }

    public static int getPaidType(Context context) {
        SharedPreferences sp = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE);
        // -1 marks an unset type, so the types saved with savePaidType should not use that value.
        return sp.getInt("paid-type", -1);
    }
    public static boolean savePaidType(Context context, int type) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putInt("paid-type", type);
        return edit.commit();
    }

    /**
     * 保存崩溃文件路径
     */
    public static boolean saveCrashFilePath(Context context, String value) {
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString("crash-file-path", value);
        return edit.commit();
    }

    /**
     * 获取崩溃文件路径
     */
    public static String getCrashFilePath(Context context) {
        SharedPreferences sp = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE);
        // Returns an empty string when no crash file path was saved.
        return sp.getString("crash-file-path", "");
    }

    /******************************* 离线登陆s **************************************/
    //离线初始化
    public static boolean saveOfflineAntiInit(String value) {
        // Offline entries go through saveString/getString with the singleton's context, and their
        // reads return an empty string when nothing was saved.
        return saveString(CommonMananger.getInstance().getContext(), "offline_anti_init", value);
    }

    public static String getOfflineAntiInit() {
        return getString(CommonMananger.getInstance().getContext(), "offline_anti_init");
    }

    //离线AuxsInit
    public static boolean saveOfflineAuxsInit(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_auxs_init", value);
    }

    public static String getOfflineAuxsInit() {
        return getString(CommonMananger.getInstance().getContext(), "offline_auxs_init");
    }

    //离线登陆init
    public static boolean saveOfflineLoginInit(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_login_init", value);
    }

    public static String getOfflineLoginInit() {
        return getString(CommonMananger.getInstance().getContext(), "offline_login_init");
    }

    //离线激活
    public static boolean saveOfflineAuxsActivation(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_auxs_activation", value);
    }

    public static String getOfflineAuxsActivation() {
        return getString(CommonMananger.getInstance().getContext(), "offline_auxs_activation");
    }

    //单机激活设备
    public static boolean saveOfflineAuxsActivationDevice(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_auxs_activation_device", value);
    }

    public static String getOfflineAuxsActivationDevice() {
        return getString(CommonMananger.getInstance().getContext(), "offline_auxs_activation_device");
    }

    //离线检查
    public static boolean saveOfflineAuxsCheck(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_auxs_check", value);
    }

    public static String getOfflineAuxsCheck() {
        return getString(CommonMananger.getInstance().getContext(), "offline_auxs_check");
    }

    //离线用户信息
    public static boolean saveOfflineLoginUser(String value) {
        return saveString(CommonMananger.getInstance().getContext(), "offline_login_user", value);
    }

    public static String getOfflineLoginUser() {
        return getString(CommonMananger.getInstance().getContext(), "offline_login_user");
    }
    /******************************* 离线登陆e **************************************/

    public static boolean saveString(Context context, String key, String value) {
        // Shared by the offline entries; any key may be written, so a caller's key can overwrite a
        // dedicated entry such as state or nick.
        SharedPreferences.Editor edit = XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static String getString(Context context, String key) {
        // An absent key yields an empty string, so a stored empty value and a value never stored
        // cannot be told apart.
        return XMLParseInstrumentation.getSharedPreferences(context, getPreferencesName(), Context.MODE_PRIVATE).getString(key, "");
    }

}
