/*
 * Process-wide singleton holding survey state: a logic data string, the latest list of survey
 * metadata, and a map from survey id to an answered flag. Both collections sit in
 * AtomicReferences. Metadata is replaced with a copy, while status updates are merged into a fresh
 * map that is swapped in by compare-and-set. The query methods split a caller's metadata list
 * using that map: answered means the id maps to true, unanswered means anything else, and
 * without-status means the id is not a key.
 */
package com.jalsania.questionnaire.model;

import android.util.Log;

import com.jalsania.questionnaire.BTQuestionnaireWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class SurveyDataStore {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads; null means
     * cleared.
     */
    private volatile String logicData;

    private final AtomicReference<List<SurveyMetaV4>> metaRef = new AtomicReference<>();
    private final AtomicReference<Map<String, Boolean>> statusRef = new AtomicReference<>();

    private SurveyDataStore() {
    }

    private static volatile SurveyDataStore instance;

    public static SurveyDataStore getInstance() {

        if (instance == null) {
            synchronized (SurveyDataStore.class) {
                if (instance == null) {
                    instance = new SurveyDataStore();
                }
            }
        }
        return instance;
    }

    public void updateSurveyMeta(List<SurveyMetaV4> newMeta) {
        if (newMeta != null) {
            // Copies the caller's list, so later changes to that list do not alter the stored
            // meta. A null list is ignored rather than clearing; clearing goes through
            // clearSurveyMeta.
            metaRef.set(new ArrayList<>(newMeta)); // 直接替换整个列表
        }
    }

    public void setLogicData(String logicData) {
        this.logicData = logicData;
    }

    public String getLogicData() {
        return this.logicData;
    }

    public void clearLogicData() {
        this.logicData = null;
    }

    public void clearAll() {
        clearSurveyMeta();
        clearSurveyStatus();
        clearLogicData();
    }

    public void clearSurveyMeta() {
        metaRef.set(null);
    }

    public void clearSurveyStatus() {
        statusRef.set(null);
    }

    public void updateSurveyStatus(Map<String, Boolean> newStatus) {
        // Null or empty input leaves the map untouched. Each attempt copies the current map, puts
        // the new entries over it, and swaps the copy in only if no other thread replaced the map
        // in the meantime; otherwise it retries. Example: current {a=true} and new {a=false,
        // b=true} give {a=false, b=true}.
        if (newStatus != null && !newStatus.isEmpty()) {
            Map<String, Boolean> currentStatus;
            Map<String, Boolean> updatedStatus;
            do {
                currentStatus = statusRef.get();
                updatedStatus = currentStatus != null
                        ? new HashMap<>(currentStatus)
                        : new HashMap<>();
                updatedStatus.putAll(newStatus);
            } while (!statusRef.compareAndSet(currentStatus, updatedStatus));
        }
    }

    public List<SurveyMetaV4> getSurveyMeta() {
        List<SurveyMetaV4> metaList = metaRef.get();
        // Returns the stored list itself, not a copy, or an immutable empty list when nothing is
        // stored.
        return metaList != null ? metaList : Collections.emptyList();
    }

    public Map<String, Boolean> getSurveyStatus() {
        Map<String, Boolean> statusMap = statusRef.get();
        return statusMap != null ? statusMap : Collections.emptyMap();
    }

    /**
     * 获取 metaList 中已答卷的记录
     *
     * @param metaList 问卷元数据列表（可能为 null）
     * @return 已答的问卷列表（可能为空列表）
     */
    public List<SurveyMetaV4> getAnsweredSurveys(List<SurveyMetaV4> metaList) {
        Map<String, Boolean> statusMap = getSurveyStatus();

        // 空值防护
        if (metaList == null || statusMap == null) {
            Log.d(BTQuestionnaireWrap.TAG, "getAnsweredSurveys 已答问卷 = 空");
            return Collections.emptyList();
        }

        List<SurveyMetaV4> answeredList = new ArrayList<>();
        // Example: status {s1=true, s2=false} and meta ids s1, s2, s3 give [s1].
        for (SurveyMetaV4 meta : metaList) {
            // metaList中 只有status列表中存在且为true的问卷才表示已答
            if (Boolean.TRUE.equals(statusMap.get(meta.getSurveyId()))) {
                answeredList.add(meta);
            }
        }
        Log.d(BTQuestionnaireWrap.TAG, "getAnsweredSurveys 已答问卷 = " + answeredList);
        return answeredList;
    }

    /**
     * 获取 metaList 中未答卷的记录
     *
     * @param metaList 问卷元数据列表（可能为 null）
     * @return 未答的问卷列表（可能为空列表）
     */
    public List<SurveyMetaV4> getUnansweredSurveys(List<SurveyMetaV4> metaList) {
        Map<String, Boolean> statusMap = getSurveyStatus();

        // 空值防护
        if (metaList == null) {
            Log.d(BTQuestionnaireWrap.TAG, "getUnansweredSurveys metaList = null 返回emptyList");
            return Collections.emptyList();
        }

        // 没有状态列表时返回所有问卷
        if (statusMap == null) {
            Log.d(BTQuestionnaireWrap.TAG, "getUnansweredSurveys 此时没有问卷状态列表，则返回所有问卷 = " + metaList);
            return metaList;
        }

        // An empty status map sends every entry through this loop, so all surveys come back as
        // unanswered in a new list.
        List<SurveyMetaV4> unansweredList = new ArrayList<>();
        for (SurveyMetaV4 meta : metaList) {
            // metaList中 status列表中不存在或不为true的问卷都表示未答
            if (!Boolean.TRUE.equals(statusMap.get(meta.getSurveyId()))) {
                unansweredList.add(meta);
            }
        }
        return unansweredList;
    }

    /**
     * 获取 metaList 中状态列表没有状态的问卷
     *
     * @param metaList 问卷元数据列表（可能为 null）
     * @return 未在状态列表的问卷列表
     */
    public List<SurveyMetaV4> getSurveysWithoutStatus(List<SurveyMetaV4> metaList) {
        Map<String, Boolean> statusMap = getSurveyStatus();
        // 空值防护
        if (metaList == null) {
            Log.d(BTQuestionnaireWrap.TAG, "getSurveysWithoutStatus metaList = null 返回emptyList");
            return Collections.emptyList();
        }

        // 没有状态列表时返回所有问卷
        if (statusMap == null || statusMap.isEmpty()) {
            Log.d(BTQuestionnaireWrap.TAG, "getSurveysWithoutStatus 此时没有问卷状态列表，则返回所有问卷 = " + metaList);
            return metaList;
        }

        List<SurveyMetaV4> surveysWithoutStatus = new ArrayList<>();
        for (SurveyMetaV4 meta : metaList) {
            // Only key presence counts, so an id mapped to false is excluded. With the example
            // above, only s3 is returned.
            if (!statusMap.containsKey(meta.getSurveyId())) {
                surveysWithoutStatus.add(meta);
            }
        }
        return surveysWithoutStatus;
    }

}
