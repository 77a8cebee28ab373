/*
 * Collects the parameters for a TapTap share. Each add method writes one key into a JSONObject and
 * returns the builder, so calls can be chained. Image URIs are kept apart in a list and never
 * enter the JSON. build passes this builder to a new TapTapShare. getTapParamsString inserts
 * app_id on every call and serializes the object through JSONObjectInstrumentation.
 */
package com.taptap.sdk.share;

import android.net.Uri;

import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.taptap.sdk.share.utils.TapShareServiceManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapShareBuilder {
//    图片
    private ArrayList<Uri> imageUris;
    /**
     * Holds title, contents, hashtag_ids, group_label_id, fail_url and app_id. Calling an add
     * method again overwrites its key, and a null value removes the key.
     */
    private JSONObject jsonParams;

    public TapTapShareBuilder() {

        this.jsonParams = new JSONObject();
    }

    public ArrayList<Uri> getImageUris() {
        return imageUris;
    }

    public String getTapParamsString() {
        if (this.jsonParams == null) {
            return null;
        }

        // app_id is written just before serialization, so it holds
        // TapShareServiceManager.getAppId() as of this call and needs no separate add.
        this.addAppId();
        return JSONObjectInstrumentation.toString(jsonParams);
    }

    public TapTapShare build() {
        return new TapTapShare(this);
    }

    /**
     * 添加话题标题
     *
     * @param title 标题
     * @return
     */
    public TapTapShareBuilder addTitle(String title) {
        try {
            this.jsonParams.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 添加分享描述
     * @param contents 分享文案
     * @return
     */
    public TapTapShareBuilder addContents(String contents) {
        try {
            this.jsonParams.put("contents", contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 添加话题id
     *
     * @param hashTagIds 话题id
     * @return
     */
    public TapTapShareBuilder addHashtagIds(String hashTagIds) {
        try {
            this.jsonParams.put("hashtag_ids", hashTagIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 添加AppId
     */
    private void addAppId() {
        try {
            this.jsonParams.put("app_id", TapShareServiceManager.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加小组id
     *
     * @param groupLabelId 小组id
     * @return
     */
    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        try {
            this.jsonParams.put("group_label_id", groupLabelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置图片uris
     *
     * @param imageUris
     * @return
     */
    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> imageUris) {
        // Keeps the caller's list reference and replaces any earlier list rather than appending to
        // it.
        this.imageUris = imageUris;

        return this;
    }

    /**
     * 设置失败页面地址
     *
     * @param failUrl
     * @return
     */
    public TapTapShareBuilder addFailUrl(String failUrl) {
        try {
            this.jsonParams.put("fail_url", failUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getFailUrl() {
        if (this.jsonParams == null) {
            return null;
        }
        String failedUrl = null;
        try {
            // getString throws when fail_url was never added. The exception is caught and printed,
            // so the result is null.
            failedUrl = this.jsonParams.getString("fail_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failedUrl;
    }

}
