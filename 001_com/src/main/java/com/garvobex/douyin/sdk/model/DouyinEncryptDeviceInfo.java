/*
 * Holds a flat set of string values that Gson fills from, or writes to, JSON, with each field
 * bound to its key by @SerializedName. The fields are public and also have plain getter and setter
 * pairs, so both ways of access reach the same storage. toString prints all eleven fields in
 * declaration order.
 */
package com.garvobex.douyin.sdk.model;

import com.google.gson.annotations.SerializedName;

public class DouyinEncryptDeviceInfo {

    @SerializedName("res")
    public String res;
    @SerializedName("did")
    public String did;
    @SerializedName("ip")
    public String ip;
    @SerializedName("ua")
    public String ua;
    /**
     * Multi-word keys are snake case on the wire and camel case in Java, so encryptOaid is read
     * from and written as encrypt_oaid; the same holds for the other encrypt_ fields, click_id,
     * ad_channel and os_type.
     */
    @SerializedName("encrypt_oaid")
    public String encryptOaid;
    @SerializedName("encrypt_android_id")
    public String encryptAndroidId;
    @SerializedName("click_id")
    public String clickId;
    @SerializedName("ad_channel")
    public String adChannel;
    @SerializedName("encrypt_caid")
    public String encryptCaid;
    @SerializedName("encrypt_idfa")
    public String encryptIdfa;
    @SerializedName("os_type")
    public String osType;

    /**
     * These accessors only read or assign the public field, with no checks or conversion, so null
     * and empty strings pass through unchanged.
     */
    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getEncryptOaid() {
        return encryptOaid;
    }

    public void setEncryptOaid(String encryptOaid) {
        this.encryptOaid = encryptOaid;
    }

    public String getEncryptAndroidId() {
        return encryptAndroidId;
    }

    public void setEncryptAndroidId(String encryptAndroidId) {
        this.encryptAndroidId = encryptAndroidId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public String getEncryptCaid() {
        return encryptCaid;
    }

    public void setEncryptCaid(String encryptCaid) {
        this.encryptCaid = encryptCaid;
    }

    public String getEncryptIdfa() {
        return encryptIdfa;
    }

    public void setEncryptIdfa(String encryptIdfa) {
        this.encryptIdfa = encryptIdfa;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' between quotes, so in this output it cannot be told apart
        // from the string "null".
        return "DouyinEncryptDeviceInfo{" +
                "res='" + res + '\'' +
                ", did='" + did + '\'' +
                ", ip='" + ip + '\'' +
                ", ua='" + ua + '\'' +
                ", encryptOaid='" + encryptOaid + '\'' +
                ", encryptAndroidId='" + encryptAndroidId + '\'' +
                ", clickId='" + clickId + '\'' +
                ", adChannel='" + adChannel + '\'' +
                ", encryptCaid='" + encryptCaid + '\'' +
                ", encryptIdfa='" + encryptIdfa + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }
}
