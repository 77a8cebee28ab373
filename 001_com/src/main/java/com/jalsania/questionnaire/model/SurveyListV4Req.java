/*
 * Holds the parameters of the V4 survey-list request in the JSON shape shown in the class comment:
 * the same identity and signing fields as the earlier list request plus zoneId and includeFinish.
 * Callers chain the setters and pass the object to a serializer, while lang stays local because
 * its Expose annotation turns serialization off.
 */
package com.jalsania.questionnaire.model;

import com.google.gson.annotations.Expose;
import com.jszc.sdk.entity.CustomSerializable;

/**
 {
 "gameId": 0,
 "coChannelId": "string",
 "platformId": "string",
 "serverId": "string",
 "roleId": "string",
 "ext": "string",
 "ext1": "string",
 "ext2": "string",
 "notifyUrl": "string",
 "appCode": "string",
 "timestamp": "string",
 "sign": "string",
 "zoneId": 0,
 "includeFinish": true
 }
 */
public class SurveyListV4Req implements CustomSerializable {

    @Expose
    private Integer gameId;
    @Expose
    private String coChannelId;
    @Expose
    private String platformId;
    @Expose
    private String serverId;
    @Expose
    private String roleId;
    @Expose
    private String ext;
    @Expose
    private String ext1;
    @Expose
    private String ext2;
    @Expose
    private String notifyUrl;
    @Expose
    private String appCode;
    @Expose
    private String timestamp;
    @Expose
    private String sign;
    /**
     * zoneId is boxed, so it stays null until set and, unless the Gson instance serialises nulls,
     * is left out of the body.
     */
    @Expose
    private Integer zoneId;
    /**
     * includeFinish is a primitive, so it defaults to false and is written out whenever the object
     * is serialised, even if setIncludeFinish is never called.
     */
    @Expose
    private boolean includeFinish;
    /**
     * serialize = false keeps lang out of the outgoing JSON when Gson honours Expose, while
     * deserialization may still fill it.
     */
    @Expose(serialize = false)
    private String lang;

    /**
     * Each setter returns this for chaining; calling one twice keeps only the last value.
     */
    public SurveyListV4Req setGameId(Integer gameId) {
        this.gameId = gameId;
        return this;
    }

    public SurveyListV4Req setCoChannelId(String coChannelId) {
        this.coChannelId = coChannelId;
        return this;
    }

    public SurveyListV4Req setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public SurveyListV4Req setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SurveyListV4Req setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SurveyListV4Req setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public SurveyListV4Req setExt1(String ext1) {
        this.ext1 = ext1;
        return this;
    }

    public SurveyListV4Req setExt2(String ext2) {
        this.ext2 = ext2;
        return this;
    }

    public SurveyListV4Req setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public SurveyListV4Req setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public SurveyListV4Req setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public SurveyListV4Req setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SurveyListV4Req setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public SurveyListV4Req setIncludeFinish(boolean includeFinish) {
        this.includeFinish = includeFinish;
        return this;
    }
    public SurveyListV4Req setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getLang() {
        return lang;
    }
}
