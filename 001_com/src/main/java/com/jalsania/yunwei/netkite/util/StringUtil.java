package com.jalsania.yunwei.netkite.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

public class StringUtil {

    /**
     * True for an http or https URL that OkHttp can send a request to.
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return HttpUrl.parse(url) != null;
    }
}
