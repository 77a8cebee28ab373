/*
 * Holds the parameters of a survey-list request as a mutable bean that callers fill through
 * chained setters and then hand to a serializer. Each field carries @Expose, so when the Gson
 * instance is set to honour that annotation the listed fields become the request body while lang
 * can be read back but is never written out.
 */
package com.jalsania.questionnaire.model;

import com.google.gson.annotations.Expose;
import com.jszc.sdk.entity.CustomSerializable;

public class SurveyListReq implements CustomSerializable {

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
     * lang is kept on the object for local use through getLang; serialize = false drops it from
     * Gson output when Expose annotations are honoured, though deserialization can still fill it.
     */
    @Expose(serialize = false)
    private String lang;

    /**
     * Every setter returns this, so a whole request can be built in one expression; fields never
     * set stay null.
     */
    public SurveyListReq setGameId(Integer gameId) {
        this.gameId = gameId;
        return this;
    }

    public SurveyListReq setCoChannelId(String coChannelId) {
        this.coChannelId = coChannelId;
        return this;
    }

    public SurveyListReq setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public SurveyListReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SurveyListReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SurveyListReq setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public SurveyListReq setExt1(String ext1) {
        this.ext1 = ext1;
        return this;
    }

    public SurveyListReq setExt2(String ext2) {
        this.ext2 = ext2;
        return this;
    }

    public SurveyListReq setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public SurveyListReq setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public SurveyListReq setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public SurveyListReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SurveyListReq setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getLang() {
        return lang;
    }
}
