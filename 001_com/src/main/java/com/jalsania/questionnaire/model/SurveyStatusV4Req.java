/*
 * Asks for the status of a set of surveys for one role in a game zone; the caller passes survey
 * ids as a list and chains setters, while lang stays out of the serialised body.
 */
package com.jalsania.questionnaire.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SurveyStatusV4Req {
    @Expose
    private Integer gameId;
    @Expose
    private Integer zoneId;
    @Expose
    private String roleId;
    @Expose
    private List<String> surveyIds;
    @Expose(serialize = false)
    private String lang;

    public String getLang() {
        return lang;
    }

    public SurveyStatusV4Req setGameId(Integer gameId) {
        this.gameId = gameId;
        return this;
    }

    public SurveyStatusV4Req setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public SurveyStatusV4Req setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    /**
     * The list is stored by reference, so changes the caller makes to it before serialization show
     * up in the request.
     */
    public SurveyStatusV4Req setSurveyIds(List<String> surveyIds) {
        this.surveyIds = surveyIds;
        return this;
    }

    public SurveyStatusV4Req setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }
}
