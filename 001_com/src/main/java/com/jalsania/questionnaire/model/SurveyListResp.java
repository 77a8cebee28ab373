/*
 * Carries the survey-list reply: a delay in seconds and a survey payload kept as a raw string,
 * read through getters once setters or a deserializer fill them.
 */
package com.jalsania.questionnaire.model;

import com.jszc.sdk.entity.CustomSerializable;

public class SurveyListResp implements CustomSerializable {
    private Integer delaySecond;

    private String surveyInfo;

    public Integer getDelaySecond() {
        return delaySecond;
    }

    public String getSurveyInfo() {
        return surveyInfo;
    }

    public void setDelaySecond(Integer delaySecond) {
        this.delaySecond = delaySecond;
    }

    public void setSurveyInfo(String surveyInfo) {
        this.surveyInfo = surveyInfo;
    }

    /**
     * Null fields print as null, and surveyInfo is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "SurveyListResp{" +
                "delaySecond=" + delaySecond +
                ", surveyInfo='" + surveyInfo + '\'' +
                '}';
    }
}
