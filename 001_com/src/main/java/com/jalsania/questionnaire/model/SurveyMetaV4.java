/*
 * Describes one survey entry in a V4 meta reply, with its JSON logic kept as an unparsed string.
 */
package com.jalsania.questionnaire.model;

public class SurveyMetaV4 {
    private String surveyId;

    private String surveyName;

    private String jsonLogic;

    /**
     * With private fields, no setters and only this no-argument constructor, instances are filled
     * by reflection, such as Gson deserialization.
     */
    public SurveyMetaV4() {
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getJsonLogic() {
        return jsonLogic;
    }

    @Override
    public String toString() {
        return "SurveyMetaV4{" +
                "surveyId='" + surveyId + '\'' +
                ", surveyName='" + surveyName + '\'' +
                ", jsonLogic='" + jsonLogic + '\'' +
                '}';
    }
}
