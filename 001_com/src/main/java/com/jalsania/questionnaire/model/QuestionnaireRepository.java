/*
 * Singleton that sends questionnaire requests as JSON POSTs to serverUrl plus a versioned path
 * with a lang query parameter, and delivers the results on the main thread. Each request method
 * builds the body, tags the request with its JSON and enqueues it on one shared OkHttpClient. A
 * QuestionnaireOkHttpCallback reads the response and either returns the body text or parses it
 * into the type captured by the caller's ResultCallback subclass. serverUrl starts at the oversea
 * release address and is replaced only by non-empty values.
 */
package com.jalsania.questionnaire.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalsania.questionnaire.BTQuestionnaireWrap;
import com.jalsania.questionnaire.gson.SurveyListDeserializer;
import com.jalsania.sdk.common.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 问卷中心请求服务类
 */
public class QuestionnaireRepository {

    /** 问卷列表服务 */
    @Deprecated
    public static final String SURVEY_LIST_REQUEST_V2 = "/survey/v2/list";
    public static final String SURVEY_LIST_REQUEST_V3 = "/survey/v3/list";
    public static final String SURVEY_LIST_REQUEST_V4 = "/survey/v4/list";
    public static final String SURVEY_META_V4 = "/survey/v4/meta";
    public static final String SURVEY_STATUS_V4 = "/survey/v4/status";

    /**
     * Server base addresses; each request appends one of the paths above.
     */
    public static final String OVERSEA_TEST_SERVER_URL     = "https://survey-test.oversea.example";
    public static final String OVERSEA_RELEASE_SERVER_URL  = "https://survey.oversea.example";
    public static final String DOMESTIC_TEST_SERVER_URL    = "https://survey-user-test.domestic.example";
    public static final String DOMESTIC_RELEASE_SERVER_URL = "https://survey-user.domestic.example";

    private String serverUrl = OVERSEA_RELEASE_SERVER_URL;

    private OkHttpClient mClient;
    private MediaType JSONType;

    private Gson serializationGson;
    private Gson deserializationGson;

    private Handler mDelivery;

    public QuestionnaireRepository() {
        // Serialization writes only fields marked @Expose, so request fields without that
        // annotation are left out of the body. Deserialization uses SurveyListDeserializer for
        // SurveyListResp and default Gson mapping for every other type.
        serializationGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        deserializationGson = new GsonBuilder()
                .registerTypeAdapter(SurveyListResp.class, new SurveyListDeserializer())
                .create();
        // The client, media type and main-looper Handler are built once here and shared by every
        // request the singleton sends.
        mClient = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        JSONType = MediaType.parse("application/json; charset=utf-8");
        mDelivery = new Handler(Looper.getMainLooper());
    }

    private static volatile QuestionnaireRepository instance;

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static QuestionnaireRepository getInstance() {
        if (instance == null) {
            synchronized (QuestionnaireRepository.class) {
                if (instance == null) {
                    instance = new QuestionnaireRepository();
                }
            }
        }
        return instance;
    }

    public Gson getSerializationGson() {
        return serializationGson;
    }

    public Gson getDeserializationGson() {
        return deserializationGson;
    }

    /**
     * Null or empty urls are ignored, so the previous base address stays in use.
     */
    public void setServerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            serverUrl = url;
        }
    }

    /**
     * 设定状态 v4
     *
     * @param <T>      不指定
     */
    public <T> void surveyStatusV4(SurveyStatusV4Req req, ResultCallback<T> callback) {

        // The request object is serialized with the @Expose-only Gson, and the same JSON string is
        // also set as the request tag.
        String json = GsonInstrumentation.toJson(serializationGson, req);
        String url = getFinalUrl(SURVEY_STATUS_V4) + "?lang=" + req.getLang();
        Log.d(BTQuestionnaireWrap.TAG, "surveyStatusV4 url = " + url + "\n json = " + json);
        RequestBody body = RequestBody.create(JSONType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(json)
                .build();
        OkHttp3Instrumentation.newCall(mClient, request).enqueue(new QuestionnaireOkHttpCallback<>(request, callback));
    }

    /**
     * 获取问卷元信息 v4
     *
     * @param <T>      不指定
     */
    public <T> void surveyMetaV4(SurveyMetaV4Req req, String json, ResultCallback<T> callback) {
        // Unlike surveyStatusV4, the body is the json argument exactly as given; req is read only
        // for its lang.
        String url = getFinalUrl(SURVEY_META_V4) + "?lang=" + req.getLang();
        Log.d(BTQuestionnaireWrap.TAG, "surveyMetaV4 url = " + url + "\n json = " + json);
        RequestBody body = RequestBody.create(JSONType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(json)
                .build();
        OkHttp3Instrumentation.newCall(mClient, request).enqueue(new QuestionnaireOkHttpCallback<>(request, callback));
    }

    /**
     * 获取问卷列表 v4
     *
     * @param <T>      不指定
     */
    public <T> void surveyListV4(String json, String lang, ResultCallback<T> callback) {
        // Both body and lang come from the caller. For example, lang zh-CN gives serverUrl +
        // /survey/v4/list?lang=zh-CN.
        String url = getFinalUrl(SURVEY_LIST_REQUEST_V4) + "?lang=" + lang;
        Log.d(BTQuestionnaireWrap.TAG, "surveyListV4 url = " + url + "\n json = " + json);
        RequestBody body = RequestBody.create(JSONType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(json)
                .build();
        OkHttp3Instrumentation.newCall(mClient, request).enqueue(new QuestionnaireOkHttpCallback<>(request, callback));
    }


    /**
     * 获取问卷列表
     *
     * @param <T>      不指定
     */
    public <T> void surveyList(SurveyListReq req, ResultCallback<T> callback) {
        String json = GsonInstrumentation.toJson(serializationGson, req);
        // Uses the v3 list path. For example, lang ko gives serverUrl + /survey/v3/list?lang=ko.
        String url = getFinalUrl(SURVEY_LIST_REQUEST_V3) + "?lang=" + req.getLang();
        Log.d(BTQuestionnaireWrap.TAG, "surveyList url = " + url + "\n json = " + json);
        RequestBody body = RequestBody.create(JSONType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(json)
                .build();
        OkHttp3Instrumentation.newCall(mClient, request).enqueue(new QuestionnaireOkHttpCallback<>(request, callback));
    }

    /**
     * Returns null when either part is empty; otherwise the two are simply concatenated. A
     * serverUrl ending in / therefore produces a double slash before the path.
     */
    private String getFinalUrl(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(serverUrl)) {
            return null;
        }
        return serverUrl + requestUrl;
    }

    /**
     * Non-static inner class, so it can use the repository's deserializationGson and mDelivery. It
     * keeps the request it was created with for failure reports.
     */
    private class QuestionnaireOkHttpCallback<T> implements Callback {

        private final ResultCallback<T> callBack;
        private final Request request;

        public QuestionnaireOkHttpCallback(Request request, ResultCallback<T> callBack) {
            this.request = request;
            this.callBack = callBack;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            sendFailedCallback(request, e, callBack);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Non-2xx responses are closed and reported through onError with the message "response
            // error".
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                sendFailedCallback(request, new Exception("response error"), callBack);
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                sendFailedCallback(request, new Exception("responseBody error"), callBack);
                return;
            }
            try {
                // The whole body is read as text. A callback typed as String gets that text
                // unchanged; any other type is parsed with deserializationGson, so a
                // SurveyListResp callback goes through SurveyListDeserializer. Read or parse
                // errors land in the catch and become onError.
                String bodyStr = FileUtils.is2String(responseBody.byteStream(), null);
                Log.d(BTQuestionnaireWrap.TAG, "onResponse bodyStr = " + bodyStr);
                if (bodyStr == null) {
                    sendFailedCallback(response.request(), new Exception("responseStr error"), callBack);
                    return;
                } else if (callBack.mType == String.class) {
                    sendSuccessResultCallback((T) bodyStr, callBack);
                } else {
                    Object object = GsonInstrumentation.fromJson(deserializationGson, bodyStr, callBack.mType);
                    sendSuccessResultCallback((T) object, callBack);
                }
            } catch (Exception e) {
                sendFailedCallback(response.request(), e, callBack);
                return;
            }
        }

        /**
         * Posts to the main-looper Handler, so the callback runs on the main thread even though
         * OkHttp calls onResponse on its own thread. A null callback is skipped.
         */
        private <F> void sendSuccessResultCallback(final F object, final ResultCallback<F> callback) {
            Log.d(BTQuestionnaireWrap.TAG, "sendSuccessResultCallback result = " + object);
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResponse(object);
                    }
                }
            });
        }

        /**
         * Errors are delivered on the main thread in the same way, passing along the request and
         * the exception.
         */
        private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
            Log.d(BTQuestionnaireWrap.TAG, "sendFailedCallback ExceptionMsg = " + e.getMessage());
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(request, e);
                    }
                }
            });
        }
    }

    /**
     * 这个类用于callback的结果回执，可以指定类型回执，使用者需要继承并且重写里面的两个抽象方法
     *
     * @param <T>
     */
    public static abstract class ResultCallback<T> {
        /**
         * Type argument captured from the subclass. For example, new
         * ResultCallback<SurveyListResp>(){...} stores SurveyListResp.class, which onResponse
         * reads to choose between raw text and Gson parsing.
         */
        Type mType;

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Reads the type argument from the subclass's generic superclass. A subclass that extends
         * the raw type has a plain Class as its superclass and fails with RuntimeException.
         * canonicalize turns the argument into a Gson-normalized Type.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

}
