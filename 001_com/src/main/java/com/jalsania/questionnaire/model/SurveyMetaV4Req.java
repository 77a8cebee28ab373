/*
 * Builds the V4 survey-meta request from the player's game, zone, server, channel and role
 * identity plus progress figures such as level, charge amount and timestamps. Fields are public
 * and also settable through chained setters, and every field except lang is marked for Gson
 * output.
 */
package com.jalsania.questionnaire.model;

import com.google.gson.annotations.Expose;

public class SurveyMetaV4Req {
    @Expose
    public Integer zoneId;
    @Expose
    public Integer gameId;
    @Expose
    public Integer level;
    /**
     * The four Long fields are boxed, so each stays null until its setter runs; no units or
     * conversion are applied here, and the caller's values go out as given.
     */
    @Expose
    public Long chargeMoney;
    @Expose
    public Long registerTime;
    @Expose
    public Long now;
    @Expose
    public Long loginTime;
    @Expose
    public String roleId;
    @Expose
    public String serverId;
    @Expose
    public String platformId;
    /**
     * The field and setter are spelled cochannelId with a lowercase c, unlike coChannelId in the
     * list requests, so under Gson's default field naming the serialised key differs between them.
     */
    @Expose
    public String cochannelId;
    @Expose(serialize = false)
    public String lang;

    public SurveyMetaV4Req setGameId(Integer gameId) {
        this.gameId = gameId;
        return this;
    }

    public SurveyMetaV4Req setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public SurveyMetaV4Req setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public SurveyMetaV4Req setCochannelId(String cochannelId) {
        this.cochannelId = cochannelId;
        return this;
    }

    public SurveyMetaV4Req setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SurveyMetaV4Req setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SurveyMetaV4Req setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public SurveyMetaV4Req setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public SurveyMetaV4Req setChargeMoney(Long chargeMoney) {
        this.chargeMoney = chargeMoney;
        return this;
    }

    public SurveyMetaV4Req setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
        return this;
    }

    public SurveyMetaV4Req setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
        return this;
    }

    public SurveyMetaV4Req setNow(Long now) {
        this.now = now;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getLang() {
        return lang;
    }
}
