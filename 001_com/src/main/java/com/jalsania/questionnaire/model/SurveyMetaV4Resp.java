/*
 * Holds a V4 meta reply, a list of SurveyMetaV4 entries and a delay in seconds, filled only by
 * reflection since the class has no setters.
 */
package com.jalsania.questionnaire.model;

import java.util.List;

public class SurveyMetaV4Resp {

    private List<SurveyMetaV4> surveyMetas;

    private Integer delaySecond;

    public SurveyMetaV4Resp() {
    }

    public List<SurveyMetaV4> getSurveyMetas() {
        return surveyMetas;
    }

    public Integer getDelaySecond() {
        return delaySecond;
    }

    @Override
    public String toString() {
        return "SurveyMetaV4Resp{" +
                "surveyMetas=" + surveyMetas +
                ", delaySecond=" + delaySecond +
                '}';
    }
}
