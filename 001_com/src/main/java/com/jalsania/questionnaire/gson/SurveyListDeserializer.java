/*
 * Gson deserializer that builds a SurveyListResp from a JSON object by reading two fields:
 * surveyInfo, kept as its raw JSON array text, and delaySecond, read as an int. Each field is read
 * in its own try block, so a bad delaySecond does not discard a valid surveyInfo. A missing or
 * wrongly shaped field is simply left unset. Input that is null or not a JSON object yields null.
 */
package com.jalsania.questionnaire.gson;

import android.util.Log;

import com.jalsania.questionnaire.model.SurveyListResp;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class SurveyListDeserializer implements JsonDeserializer<SurveyListResp> {

    private static final String LOG_TAG = "BTQuestionnaireWrap";

    @Override
    public SurveyListResp deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        SurveyListResp surveyListResp = new SurveyListResp();
        JsonObject surveyListJsonObj = json.getAsJsonObject();
        //surveyInfo
        try {
            JsonElement surveyInfoJsonElement = surveyListJsonObj.get("surveyInfo");
            if (surveyInfoJsonElement != null && surveyInfoJsonElement.isJsonArray()) {
                // The array is stored as its JSON text, so the response object holds a string
                // rather than parsed elements.
                surveyListResp.setSurveyInfo(surveyInfoJsonElement.toString());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        //delaySecond
        try {
            JsonElement delaySecondJsonElement = surveyListJsonObj.get("delaySecond");
            if (delaySecondJsonElement != null && delaySecondJsonElement.isJsonPrimitive()) {
                JsonPrimitive delaySecondJsonPrimitive = delaySecondJsonElement.getAsJsonPrimitive();
                // getAsInt throws for a non-numeric primitive such as "abc". The catch logs the
                // error, and delaySecond is left unset.
                surveyListResp.setDelaySecond(delaySecondJsonPrimitive.getAsInt());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return surveyListResp;
    }
}
