/*
 * Event record that Gson turns into the upload payload. Field defaults fill in the name, the type,
 * the creation time in wall-clock milliseconds and a fixed SDK version, and an instance
 * initializer reads the app version from the context held by IDataPoolHandleImpl. Callers set the
 * device id, the tag and the content.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import com.jalsania.sdk.common.utils.AppUtils;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jszc.sdk.entity.CustomSerializable;

public class QiniuEventData implements CustomSerializable {
    public static final String MONITOR = "monitor";
    public static final String AUTO_CAPTURED = "auto_captured";

    @Expose
    private String name = MONITOR;
    @Expose
    private String type = AUTO_CAPTURED;
    @Expose
    private long time = System.currentTimeMillis();
    @Expose
    private String app_version;
    @Expose
    private String sdk_version = "1.3.2";
    /**
     * The JSON key is "sdk_id", and qiNiuData below is written as "content", so the Java names are
     * not the names on the wire.
     */
    @SerializedName(value = "sdk_id")
    @Expose
    private String sdk_imei;
    @Expose
    private String tag;
    @Expose
    @SerializedName(value = "content")
    private String qiNiuData;

    {
        // Runs for every new instance, including any that Gson creates through the default
        // constructor, so IDataPoolHandleImpl must already hold a context before a QiniuEventData
        // is created.
        app_version = AppUtils.getAppVersionName(IDataPoolHandleImpl.getInstance().getContext());
    }

    public String getSdk_imei() {
        return sdk_imei;
    }

    public void setSdk_imei(String sdk_imei) {
        this.sdk_imei = sdk_imei;
    }

    public String getQiNiuData() {
        return qiNiuData;
    }

    public void setQiNiuData(String qiNiuData) {
        this.qiNiuData = qiNiuData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The accessors use camelCase names, but Gson reads the field, so the JSON key stays
     * app_version; sdk_version works the same way.
     */
    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String appVersion) {
        this.app_version = appVersion;
    }

    public String getSdkVersion() {
        return sdk_version;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdk_version = sdkVersion;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "QiniuEventData{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", app_version='" + app_version + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", sdk_imei='" + sdk_imei + '\'' +
                ", tag='" + tag + '\'' +
                ", qiNiuData='" + qiNiuData + '\'' +
                '}';
    }
}
