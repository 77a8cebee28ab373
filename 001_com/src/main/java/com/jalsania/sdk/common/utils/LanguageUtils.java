/*
 * Stores an app-chosen language in a SharedPreferences file through SPUtils and pushes it into
 * Resources configurations. The value under SP_KEY is either FOLLOW_SYSTEM or a "language$country"
 * string. getAppliedLanguage, applyLanguage and attachBaseContext read it back through
 * string2Locale, which deletes the entry when it cannot be parsed. applyLanguage(Context, Locale)
 * saves a choice and then reapplies it to the application context on the UI thread until the
 * configuration holds it. applyLanguage(Activity) and attachBaseContext apply an already saved
 * choice to an activity. Locales are compared by language and country only, and two standalone
 * helpers pick a usable charset and normalise language codes.
 */
package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Objects;

public final class LanguageUtils {

    private static final String TAG = "common.LanguageUtils";
    //保存到SharedPreferences里的文件名
    private static final String SP_NAME = "LanguageUtils";
    /**
     * Holds either FOLLOW_SYSTEM or the output of locale2String, such as "zh$CN"; an absent or
     * empty value means no language was ever chosen.
     */
    private static final String SP_KEY = "KEY_LANGUAGE";
    private static final String FOLLOW_SYSTEM = "follow_system";

    /**
     * 获取系统语言
     */
    public static Locale getSystemLanguage() {
        // Resources.getSystem() carries the device configuration, so this ignores any locale the
        // app has applied to its own resources.
        return getLocal(Resources.getSystem().getConfiguration());
    }

    public static Locale getContextLanguage(Context context) {
        // Unlike getSystemLanguage, this reflects any locale already applied to this context's
        // resources.
        return getLocal(context.getResources().getConfiguration());
    }

    /**
     * 以SharedPreferences作为通用的标准来保存设置的语言
     */
    public static boolean isAppliedLanguage(Context context) {
        Locale locale = getAppliedLanguage(context);
        // A follow-system choice counts as not applied, because getAppliedLanguage returns null
        // for it.
        return locale != null;
    }

    public static boolean isAppliedLanguage(Context context, Locale compareLocale) {
        Locale local = getAppliedLanguage(context);
        if (local == null) {
            return false;
        }
        return isSameLocale(compareLocale, local);
    }

    public static Locale getAppliedLanguage(Context context) {
        SPUtils spUtils = getSP(context);
        String str = spUtils.getString(SP_KEY);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // This also returns null, so through this method callers cannot tell follow-system apart
        // from never-set.
        if (FOLLOW_SYSTEM.equals(str)) {
            return null;
        }
        // A malformed value is logged, removed from storage and yields null.
        return string2Locale(context, str);
    }

    /**
     * 取应用的语言设置，应用到配置
     */
    public static void applyLanguage(Activity activity) {
        SPUtils spUtils = getSP(activity);
        String str = spUtils.getString(SP_KEY);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Locale local;
        // Follow-system still forces the current device locale onto the activity, replacing any
        // earlier override; an empty value leaves the configuration alone.
        if (FOLLOW_SYSTEM.equals(str)) {
            //应用到系统配置
            local = getLocal(Resources.getSystem().getConfiguration());
        } else {
            local = string2Locale(activity, str);
        }
        if (local == null) {
            return;
        }
        // The locale is applied to the activity and then to the application, so resources loaded
        // through either one pick it up.
        updateConfiguration(activity, local);
        Application application = activity.getApplication();
        if (application != null) {
            updateConfiguration(application, local);
        }
    }

    /**
     * 在Activity attachBaseContext时调用，返回应用了已保存语言的context
     */
    public static Context attachBaseContext(Context context) {
        SPUtils spUtils = getSP(context);
        String str = spUtils.getString(SP_KEY);
        if (TextUtils.isEmpty(str)) {
            return context;
        }
        if (FOLLOW_SYSTEM.equals(str)) {
            //跟随系统，啥也不做
            return context;
        }
        Locale locale = string2Locale(context, str);
        if (locale == null) {
            return context;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        setLocal(config, locale);
        // From API 17 a new context wrapping the changed configuration is returned, and the caller
        // must pass it on as its base. Older versions change the resources in place and hand back
        // the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return context;
    }

    /**
     * 保存语言到文件
     */
    public static void applyLanguage(Context context, Locale locale) {
        if (locale == null) {
            //跟随系统
            getSP(context).put(SP_KEY, FOLLOW_SYSTEM, true);
        } else {
            getSP(context).put(SP_KEY, locale2String(locale), true);
        }
        // With a null argument the saved value is FOLLOW_SYSTEM, yet the device locale is applied
        // right away so the running app switches back immediately.
        if (locale == null) {
            //应用到系统配置
            locale = getLocal(Resources.getSystem().getConfiguration());
        }
        Locale finalLocale = locale;
        // The application context is preferred so the change reaches app-wide resources rather
        // than a single activity's.
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        updateAppContextLocal(ctx, finalLocale, 0);
    }

    /**
     * Applies destLocale, then retries on the UI thread 20 ms later if the configuration did not
     * already hold it on entry. The chain stops at the first pass that finds destLocale set, or at
     * index 20: index 0 schedules 1, and so on up to index 19 scheduling 20. That allows at most
     * 21 passes, about 400 ms of retries.
     */
    private static void updateAppContextLocal(Context context, Locale destLocale, int index) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Captured before setLocal so the comparison below can detect whether this pass changed
        // anything.
        Locale oldLocal = getLocal(config);
        setLocal(config, destLocale);
        context.getResources().updateConfiguration(config, resources.getDisplayMetrics());

        if (!isSameLocale(oldLocal, destLocale) && index < 20) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAppContextLocal(context, destLocale, index + 1);
                }
            }, 20);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                 私有函数                                                    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static Locale getLocal(Configuration config) {
        Locale locale;
        // API 24+ keeps a locale list; only its first entry, the one with the highest priority, is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale;
    }

    /**
     * Variant and script are ignored, so only language and country decide equality.
     */
    private static boolean isSameLocale(Locale locale1, Locale locale2) {
        return Objects.equals(locale1.getCountry(), locale2.getCountry()) &&
                Objects.equals(locale1.getLanguage(), locale2.getLanguage());
    }

    public static boolean isSupportLanguage(Locale locale) {
        // Matched against every locale the runtime reports, by language and country only.
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale localeTemp : locales) {
            if (isSameLocale(locale, localeTemp)) {
                return true;
            }
        }
        return false;
    }

    private static void updateConfiguration(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        setLocal(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void setLocal(Configuration config, Locale locale) {
        // From API 17 setLocale also updates the layout direction; older versions only assign the
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    private static String locale2String(Locale locale) {
        // Locale("zh","CN") gives "zh$CN" and Locale("en","") gives "en$"; parseString2Locale
        // splits at the single '$' to reverse this.
        return locale.getLanguage() + "$" + locale.getCountry();
    }

    private static Locale string2Locale(Context context, String str) {
        Locale locale = parseString2Locale(str);
        if (locale == null) {
            Log.e(TAG, "str格式转换错误，str = " + str);
            // Removing the bad value makes later reads treat it as unset instead of failing again.
            getSP(context).remove(SP_KEY);
        }
        return locale;
    }

    private static Locale parseString2Locale(String str) {
        //解析参数不正确的情况
        if (!isRightFormatLocalStr(str)) {
            return null;
        }
        try {
            // For "en$" the language is "en" and the country is empty, giving Locale("en", "").
            int index = str.indexOf("$");
            String language = str.substring(0, index);
            String country = str.substring(index + 1);
            return new Locale(language, country);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isRightFormatLocalStr(String str) {
        // The result is true only when exactly one '$' appears. For example, "zh$CN" passes, while
        // "zhCN" and "a$b$c" fail.
        int cnt = 0;
        for (char ch : str.toCharArray()) {
            if (ch == '$') {
                if (cnt > 1) {
                    return false;
                }
                cnt++;
            }
        }
        return cnt == 1;
    }

    private static SPUtils getSP(Context context) {
        return SPUtils.getInstance(context, SP_NAME);
    }

    public static String getSafeCharset(String preferredCharset) {
        // An empty name, or one the runtime does not support, falls back to UTF-8.
        if (TextUtils.isEmpty(preferredCharset) || !Charset.isSupported(preferredCharset)) {
            String defaultCharset = "UTF-8";
            return defaultCharset;
        }
        return preferredCharset;
    }

    /** 将非标准的语言代码转换为标准语言代码 */
    public static String convertStandard(String language, String country) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }

        if (TextUtils.isEmpty(country)) {
            // Without a country the language is returned as given, not lower-cased.
            return language;
        }

        String lower_language = language.toLowerCase();
        String lower_country = country.toLowerCase();

        // Only Chinese is mapped by region: "zh" with "TW" or "HK" becomes "zh-TW", and with any
        // other country "zh-CN". Every other language drops its country, so ("EN","US") gives
        // "en".
        switch (lower_language) {
            case "zh":
                switch (lower_country) {
                    case "tw":
                    case "hk":
                        return "zh-TW";
                    default:
                        return "zh-CN";
                }
            default:
                break;
        }
        return lower_language;
    }
}
