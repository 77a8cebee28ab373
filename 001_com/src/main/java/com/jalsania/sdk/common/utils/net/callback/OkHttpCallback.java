/*
 * Adapts OkHttp's Callback to a ResultCallback. Failures and unusable responses go to onError, and
 * a usable response is parsed by the wrapped callback and then delivered through its onResponse.
 */
package com.jalsania.sdk.common.utils.net.callback;

import com.jalsania.sdk.common.utils.log.LogUtils;
import com.jalsania.sdk.common.utils.net.exception.HttpCodeException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp的回调<br>
 *
 * @param <T>
 */
public class OkHttpCallback<T> implements Callback {
    /**
     * 真正的回调接口，所有的处理通过该接口完成
     */
    private final ResultCallback<T> mCallback;

    public OkHttpCallback(ResultCallback<T> callback) {
        this.mCallback = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(Call call, IOException e) {
        mCallback.onError(call.request(), e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {

        final Request request = call.request();
        // Checks run in order: cancelled or missing response, then non-2xx status, then missing
        // body. Each ends in one onError call, and bodies are closed on the first two paths so the
        // connection is released.
        if (response == null || call.isCanceled()) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            mCallback.onError(request, new IOException("Canceled!"));
            return;
        }
        int code = response.code();
        if (!response.isSuccessful()) {
            if (response.body() != null) {
                response.body().close();
            }
            mCallback.onError(request, new HttpCodeException("request failed , reponse's code is : " + code, code));
            return;
        }
        if (response.body() == null) {
            mCallback.onError(request, new IOException("responseBody error" + code));
            return;
        }
        // Exceptions thrown by parseNetworkResponse or by onResponse itself both end in onError,
        // so onError can follow an onResponse that threw.
        try {
            T networkResponse = mCallback.parseNetworkResponse(response);
            mCallback.onResponse(networkResponse);
        } catch (final Exception e) {
            LogUtils.e(e.getMessage());
            e.printStackTrace();
            mCallback.onError(request, e);
        }
    }
}
