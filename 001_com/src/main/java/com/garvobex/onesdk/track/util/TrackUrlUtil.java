/*
 * Works out the base URL for tracking requests.
 */
package com.garvobex.onesdk.track.util;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

public class TrackUrlUtil {

    /**
     * A non-empty "sdkSaServerUrl" manifest meta-data value always wins. If there is none,
     * environment config 2 or 6 selects the debug string resource. Any other value uses the
     * release resource as a format template, with the game id substituted for its placeholder.
     */
    public static String getUrl() {

        Context context = ContextBaseUtil.getInstance().getApplicationContext();

        String url = ManifestUtil.getMetaData(context, "sdkSaServerUrl");

        if (TextUtils.isEmpty(url)) {
            int envConfig = EnvUtil.getInstance().getEnvConfig();
            switch (envConfig) {
                case 2:
                case 6:
                    url = context.getString(ResourceUtil.getStringId(context, "bt_track_url_debug"));
                    break;
                default:
                    // The game id is turned into a string before formatting, so the template's
                    // placeholder must accept a string argument.
                    url = String.format(context.getString(ResourceUtil.getStringId(context, "bt_track_url_release")), "" + BtUtil.getInstance().getGameId());
                    break;
            }
        }
        LogUtil.d("数据统计日志：" + url);
        return url;
    }

}
