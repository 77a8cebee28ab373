/*
 * Wraps a V4 status reply as a map from string keys to Boolean flags; getStatusMap returns null
 * when nothing filled the field.
 */
package com.jalsania.questionnaire.model;

import java.util.Map;

public class SurveyStatusV4Resp {

    private Map<String, Boolean> statusMap;

    public SurveyStatusV4Resp() {
    }

    public Map<String, Boolean> getStatusMap() {
        return statusMap;
    }

    @Override
    public String toString() {
        return "SurveyStatusV4Resp{" +
                "statusMap=" + statusMap +
                '}';
    }
}
