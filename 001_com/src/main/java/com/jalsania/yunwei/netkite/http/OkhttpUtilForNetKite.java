/*
 * Uploads monitoring events to a server as gzip-compressed JSON POSTs, sent asynchronously, and
 * keeps the local event database in step with each outcome. One lazily created instance holds the
 * OkHttpClient, a Gson for parsing replies, and the Context the DAO needs. submitData sends one
 * event and submitDataList sends a batch; both pass the gzip bytes and the original data to
 * submitDataToQiniuServer, which attaches that data to the request as its tag. When the reply
 * parses with code 0 the tagged data is deleted from the database; on any other result it is added
 * there.
 */
package com.jalsania.yunwei.netkite.http;

import android.content.Context;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.ResponseBean;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:    okhttp异步请求
 */
public class OkhttpUtilForNetKite {

    /**
     * Set once by getInstance and shared by all callers, so the Context passed on the first call
     * is the one kept and later contexts are ignored.
     */
    private static OkhttpUtilForNetKite mInstance;
    private OkHttpClient mOkHttpClient;
    private final Gson gson;
    private Context context;


    private OkhttpUtilForNetKite(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This test is false for any non-null builder, so the client is always built by
        // OkHttp3Instrumentation.builderInit; the same holds for the instanceof checks on Gson and
        // OkHttpClient further down.
        if (!(builder instanceof OkHttpClient.Builder)) {
            mOkHttpClient = builder.build();
        } else {
            mOkHttpClient = OkHttp3Instrumentation.builderInit(builder);
        }
        gson = new Gson();
        // Kept for the QiniuEventDataDao lookups in the response callbacks, which run after this
        // constructor has returned, on OkHttp's dispatcher threads.
        this.context = context;
    }

    public static OkhttpUtilForNetKite getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (OkhttpUtilForNetKite.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtilForNetKite(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * @Description: 提交数据
     */
    public void submitData(String url, QiniuEventData qiniuEventData) {
        // The event itself is passed along with its gzip bytes so the callback can later delete it
        // or add it to the database.
        NetkiteLog.v("url:" + url);
        Gson submitGson = new Gson();
        String jsonString;
        if (!(submitGson instanceof Gson)) {
            jsonString = submitGson.toJson(qiniuEventData);
        } else {
            jsonString = GsonInstrumentation.toJson(submitGson, qiniuEventData);
        }
        byte[] gzipData = HttpDataUtil.getGzipData(jsonString);
        submitDataToQiniuServer(url, qiniuEventData, gzipData);

    }

    /**
     * serializable is either one QiniuEventData or a List of them; it becomes the request tag,
     * which is the only link the callbacks have back to the data.
     */
    private void submitDataToQiniuServer(String url, Object serializable, byte[] gzipData) {
        //requestBody
        RequestBody body = RequestBody.create(null, gzipData);

        //request
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("Content-Encoding", "gzip")
                .header("Content-Type", "application/json")
                .header("User-Agent", "NetKite-Okhttp")
                .header("OsPlatform", "android")
                .tag(serializable)
                .build();
        Call requestCall;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            requestCall = mOkHttpClient.newCall(request);
        } else {
            requestCall = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }
        // enqueue returns at once, so this method ends before the upload does, and every database
        // change happens later on a callback thread.
        requestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetkiteLog.d("onFailure : IOException-" + e.getLocalizedMessage());
                // A transport error such as a timeout or a lost connection adds the tagged data to
                // the database.
                saveFailDataToDB(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx reply with a body is parsed; any other status goes to the else
                // branch, which closes the body and adds the data.
                if (response.isSuccessful() && response.body() != null) {
                    ResponseBean responseBean;
                    try {
                        String responseBody = HttpDataUtil.convertStreamToString(response.body().byteStream());
                        NetkiteLog.d("resultString ： " + responseBody);
                        Object parsed;
                        if (!(gson instanceof Gson)) {
                            parsed = gson.fromJson(responseBody, ResponseBean.class);
                        } else {
                            parsed = GsonInstrumentation.fromJson(gson, responseBody, ResponseBean.class);
                        }
                        responseBean = (ResponseBean) parsed;
                    } catch (Throwable tr) {
                        saveFailDataToDB(call);
                        return;
                    } finally {
                        response.body().close();
                    }
                    // The upload counts as delivered only for a non-null ResponseBean with code 0;
                    // a body such as {"code":1}, or an empty one that Gson turns into null, adds
                    // the data instead.
                    if (responseBean != null && responseBean.getCode() == 0) {
                        NetkiteLog.d("postData success");
                        deleteSuccessDataFromDB(call);
                    } else {
                        saveFailDataToDB(call);
                    }
                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    saveFailDataToDB(call);
                }
            }
        });
    }

    private void deleteSuccessDataFromDB(final Call call) {
        // The tag's type picks the DAO call: one event is deleted by itself, a list goes through
        // deleteList, and any other tag changes nothing.
        if (call.request().tag() instanceof QiniuEventData) {
            final QiniuEventData qiniuEventData = (QiniuEventData) call.request().tag();
            if (qiniuEventData != null) {
                QiniuEventDataDao.getInstance(context).delete(qiniuEventData);
            }
        } else if (call.request().tag() instanceof List) {
            // Unchecked cast; submitDataList is the only shown caller that tags with a List, and
            // its elements are QiniuEventData.
            List<QiniuEventData> qiniuEventDataList = (List<QiniuEventData>) call.request().tag();
            QiniuEventDataDao.getInstance(context).deleteList(qiniuEventDataList);
        }
    }

    private void saveFailDataToDB(final Call call) {
        // Mirrors deleteSuccessDataFromDB, adding the tagged event or list to the database instead
        // of deleting it.
        if (call.request().tag() instanceof QiniuEventData) {
            final QiniuEventData qiniuEventData = (QiniuEventData) call.request().tag();
            if (qiniuEventData != null) {
                QiniuEventDataDao.getInstance(context).add(qiniuEventData);
            }
        } else if (call.request().tag() instanceof List) {
            List<QiniuEventData> qiniuEventDataList = (List<QiniuEventData>) call.request().tag();
            QiniuEventDataDao.getInstance(context).addList(qiniuEventDataList);
        }
    }

    public void submitDataList(String url, List<QiniuEventData> qiniuEventDataList) {
        NetkiteLog.d("submitDataList ");
        StringBuilder stringBuilder = new StringBuilder();
        for (QiniuEventData qiniuEventData : qiniuEventDataList) {
            Gson itemGson = new Gson();
            String itemJson;
            if (!(itemGson instanceof Gson)) {
                itemJson = itemGson.toJson(qiniuEventData);
            } else {
                itemJson = GsonInstrumentation.toJson(itemGson, qiniuEventData);
            }
            // Each event becomes one JSON line, so two events give "{...}\n{...}\n", a
            // newline-separated body rather than a JSON array; an empty list gives an empty
            // string, which is still gzipped and posted.
            stringBuilder.append(itemJson).append("\n");
        }
        NetkiteLog.d(stringBuilder.toString());
        byte[] gzipData = HttpDataUtil.getGzipData(stringBuilder.toString());

        // The whole list is the tag, so the batch is deleted or added as one unit, never event by
        // event.
        submitDataToQiniuServer(url, qiniuEventDataList, gzipData);
    }
}
