/*
 * Maps the device's system locale to short language codes for callers. Both string methods read
 * the locale through getSystemLanguage(), which uses the system Resources configuration rather
 * than an app context. They lowercase the language and country and fall back to "en" for anything
 * they do not recognise. getSystemLanguage returns older codes such as "jp" and "tw", while
 * getSystemLanguageV2 returns ISO-style codes, adds "pt" and adds a region suffix for Chinese.
 */
package com.jalsania.wrap

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.util.Locale

object LanguageUtilWrap {

    private const val TAG = "LanguageUtilWrap"

    private const val LANGUAGE_EN = "en"
    private const val LANGUAGE_JP = "jp"
    private const val LANGUAGE_JA = "ja"
    private const val LANGUAGE_KO = "ko"
    private const val LANGUAGE_KR = "ko"
    private const val LANGUAGE_PT = "pt"
    private const val LANGUAGE_ZH = "zh"
    private const val LANGUAGE_TW = "tw"
    private const val LANGUAGE_HK = "hk"

    @JvmStatic
    fun getSystemLanguage(param: String): String {
        Log.d(TAG, "getSystemLanguage param = $param")
        val locale = getSystemLanguage()
        // An empty language matches no branch below and so yields en.
        var language = locale.language?.toLowerCase().takeUnless { TextUtils.isEmpty(it) } ?: ""
        var country = locale.country?.toLowerCase().takeUnless { TextUtils.isEmpty(it) } ?: ""
        Log.d(TAG, "getSystemLanguage language = $language , country = $country ")

        return when (language) {
            LANGUAGE_EN -> LANGUAGE_EN
            LANGUAGE_JA -> LANGUAGE_JP
            LANGUAGE_KO -> LANGUAGE_KO
            LANGUAGE_ZH -> when (country) {
                "cn" -> LANGUAGE_ZH
                LANGUAGE_TW, LANGUAGE_HK -> LANGUAGE_TW

                else -> LANGUAGE_EN
            }

            else -> LANGUAGE_EN
        }
    }

    @JvmStatic
    fun getSystemLanguageV2(param: String): String {
        Log.d(TAG, "getSystemLanguage param = $param")
        val locale = getSystemLanguage()
        var language = locale.language?.toLowerCase().takeUnless { TextUtils.isEmpty(it) } ?: ""
        var country = locale.country?.toLowerCase().takeUnless { TextUtils.isEmpty(it) } ?: ""
        Log.d(TAG, "getSystemLanguageV2 language = $language , country = $country ")

        return when (language) {
            LANGUAGE_EN -> LANGUAGE_EN
            LANGUAGE_JA -> LANGUAGE_JA
            LANGUAGE_KO -> LANGUAGE_KO
            LANGUAGE_PT -> LANGUAGE_PT
            LANGUAGE_ZH -> when (country) {
                LANGUAGE_TW, LANGUAGE_HK -> LANGUAGE_ZH + "-TW"

                else -> LANGUAGE_ZH + "-CN"
            }

            else -> LANGUAGE_EN
        }
    }

    @JvmStatic
    fun getSystemLanguage(): Locale {
        return getLocal(Resources.getSystem().configuration)
    }

    private fun getLocal(configuration: Configuration): Locale {
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // one. Older versions expose a single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
    }
}
