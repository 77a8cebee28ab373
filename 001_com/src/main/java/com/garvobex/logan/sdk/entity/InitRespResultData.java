/*
 * Init-config result that holds the upload interval as a string and parses it with a fallback to
 * the default.
 */
package com.garvobex.logan.sdk.entity;

import android.text.TextUtils;

import com.garvobex.logan.sdk.constant.BtLoganParam;
import com.garvobex.logan.sdk.util.LogUtil;
import com.jszc.sdk.entity.CustomSerializable;

public class InitRespResultData implements CustomSerializable {
    public String loganUploadTimeLimit; // 字符串形式的上传时间间隔

    /**
     * Returns the parsed interval or UPLOAD_TIME_LIMIT (5): "12" gives 12 and "0" gives 0, while
     * null, "", "-3" or "abc" all give 5.
     */
    public int getUploadTimeLimit() {
        int timeLimit = BtLoganParam.UPLOAD_TIME_LIMIT;
        if (!TextUtils.isEmpty(loganUploadTimeLimit)) {
            try {
                int tmpTimeLimit = Integer.parseInt(loganUploadTimeLimit);
                if (tmpTimeLimit >= 0) {
                    timeLimit = tmpTimeLimit;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e("转换loganUploadTimeLimit错误，使用默认值");
            }
        }
        return timeLimit;
    }
}
