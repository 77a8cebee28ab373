/*
 * Routes messages between the native side and whichever game engine is bundled, Unity or Laya, and
 * offers helpers for the current activity, resources, app relaunch and JSON conversion. A static
 * initializer sets the shared gameType by probing for each engine's class, and getActivity,
 * setActivity and sendMessage all branch on it. For Laya, messages are dropped until
 * notifySdkInitSuccess sets layaInitSuccess. The Laya activity comes from the weak reference set
 * by setActivity or, if that is empty, from ActivityLifecycleUtils. Unity messages go to a named
 * game object that setGameObject can override.
 */
package com.jalsania.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeManager {
    public static final String TAG = "NativeManager";

    public static final String MESSAGE_KEY = "msgkey";

    /**
     * Default Unity receiver object and the method called on it; a null or empty sGameObject falls
     * back to GAME_OBJECT.
     */
    private static final String GAME_OBJECT = "AoUnityStarter";
    private static final String SCRIPT_FUNCTION = "HandleNative";
    private static GameType gameType = GameType.UNITY;
    /**
     * Held weakly so the bridge does not keep an activity alive; it is set and read only when
     * gameType is LAYA.
     */
    private static WeakReference<Activity> mActivity;
    private static String sGameObject = null;
    private static boolean layaInitSuccess = false;

    static {
        try {
            Log.d(TAG, "开始加载unity");
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.d(TAG, "反射加载成功unity");
            gameType = GameType.UNITY;
        } catch (Throwable ignored) {
            Log.d(TAG, "加载unity反射失败");
        }

        try {
            Log.d(TAG, "开始加载laya");
            Class.forName("layaair.game.browser.ConchJNI");
            Log.d(TAG, "反射加载成功laya");
            gameType = GameType.LAYA;
        } catch (Throwable ignored) {
            Log.d(TAG, "加载laya反射失败");
        }
    }

    public static void notifySdkInitSuccess(String message) {
        Log.d(TAG, "notifySdkInitSuccess");
        layaInitSuccess = true;
    }

    public static Context getContext() {
        Activity activity = getActivity();
        return null != activity ? activity.getApplicationContext() : null;
    }

    /**
     * For Unity the engine's own currentActivity is returned. For Laya the activity from
     * setActivity is preferred while it is still referenced; otherwise the first entry of the
     * reflection list is used, which puts an unpaused activity first.
     */
    public static Activity getActivity() {
        if (gameType == GameType.UNITY) {
            return UnityPlayer.currentActivity;
        } else if (gameType == GameType.LAYA) {
            if (null != mActivity && null != mActivity.get()) {
                return mActivity.get();
            }
            List<Activity> activities = ActivityLifecycleUtils.getActivitiesByReflect();
            return null == activities || activities.isEmpty() ? null : activities.get(0);
        } else {
            Log.e(TAG, "加载游戏类型出错");
            return null;
        }
    }

    public static void setActivity(Activity activity) {
        if (gameType != GameType.LAYA) {
            return;
        }
        mActivity = new WeakReference<>(activity);
    }

    public static void sendMessage(String message) {
        if (gameType == GameType.UNITY) {
            sendMessageByUnity(message);
        } else if (gameType == GameType.LAYA) {
            sendMessageByLaya(message);
        }
    }

    private static void sendMessageByLaya(String message) {
        if (!layaInitSuccess) {
            Log.d(TAG, "sendMessageByLaya laya没初始化完成 message = " + message);
            return;
        }

        // The message is escaped and wrapped in single quotes, so a message it's becomes
        // window.handleNative('it\'s'); a null message becomes the text null inside the quotes.
        String script = "window.handleNative('" + escapeJsString(message) + "')";
        Log.d(TAG, "sendMessageByLaya message = " + message);
        ConchJNI.RunJS(script);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static void sendMessageByUnity(String message) {
        String gameObject = (sGameObject == null || sGameObject.isEmpty()) ? GAME_OBJECT : sGameObject;
        UnityPlayer.UnitySendMessage(gameObject, SCRIPT_FUNCTION, message);
    }

    public static String convertToJsonString(Map param) {
        JSONObject jsonObject = new JSONObject(param);
        return JSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Copies the top-level keys of a JSON object into a HashMap, keeping nested objects and arrays
     * as org.json values; input that does not parse prints a stack trace and yields an empty map.
     */
    public static Map<String, Object> convertToJsonMap(String jsonStr) {
        Map<String, Object> dataMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            String key = "";
            while (keys.hasNext()) {
                key = keys.next();
                dataMap.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**
     * 废弃
     */
    @Deprecated
    public static Class getMainClass(String className) {
        // Builds packageName.className, with className defaulting to UnityPlayerActivity, and
        // returns null when no such class is found.
        String packName = getContext().getPackageName();
        if (null == className) {
            className = "UnityPlayerActivity";
        }
        Class clazz = null;
        try {
            clazz = Class.forName(packName + "." + className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }
        return clazz;
    }

    public static void launchApplication(Context context) {
        if (null == context) {
            context = getContext();
        }
        if (null == context) {
            Log.w(TAG, "launchApplication context is null");
            return;
        }
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The context may be the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public static int getIconResId() {
        // getIdentifier returns 0 when no resource matches, so a 0 for drawable icon moves on to
        // mipmap game_icon, and a final 0 means neither exists.
        int appIconRes = getResId("drawable", "icon");
        if (appIconRes == 0) {
            appIconRes = getResId("mipmap", "game_icon");
        }
        return appIconRes;
    }

    /**
     * 获取资源Id
     */
    public static int getResId(String type, String res) {
        Context context = getContext();
        return context.getResources().getIdentifier(res, type, context.getPackageName());
    }

    public static void setGameObject(String jsonStr) {
        Map<String, Object> dataMap = convertToJsonMap(jsonStr);
        sGameObject = safeGetValue(dataMap, "gameObject", (String) null);
    }

    /**
     * Reads targetClazz and targetMethod from the JSON and reports whether that class has a public
     * method of that name taking one String. Any failure, including a missing key, is caught and
     * gives false.
     */
    public static boolean isMethodExist(String jsonStr) {
        boolean isMethodExist = false;
        Map<String, Object> dataMap = convertToJsonMap(jsonStr);
        String targetClazz = safeGetValue(dataMap, "targetClazz", (String) null);
        String targetMethod = safeGetValue(dataMap, "targetMethod", (String) null);
        try {
            Class clazz = Class.forName(targetClazz);
            if (null != clazz && null != clazz.getMethod(targetMethod, String.class)) {
                isMethodExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isMethodExist = false;
        }
        return isMethodExist;
    }

    public static void log(String jsonStr) {
        Map<String, Object> dataMap = convertToJsonMap(jsonStr);
        String content = safeGetValue(dataMap, "content", (String) null);
        Log.i(TAG, String.valueOf(content));
    }

    /**
     * The cast to T is unchecked, so a stored value of another type fails only where the caller
     * uses it as T, such as a number stored under gameObject when setGameObject reads it.
     */
    public static <T> T safeGetValue(Map<String, Object> dataMap, String key, T defaultValue) {
        Object objectValue = dataMap.get(key);
        if (null == objectValue) {
            return defaultValue;
        }
        return (T) objectValue;
    }
}
