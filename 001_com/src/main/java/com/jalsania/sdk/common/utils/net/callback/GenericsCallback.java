/*
 * Turns an OkHttp response body into the type argument that a subclass supplies. The constructors
 * capture that type once from the subclass's generic superclass. parseNetworkResponse, called by
 * OkHttpCallback, reads the body as text and either returns the text as is for String or maps it
 * with Gson.
 */
package com.jalsania.sdk.common.utils.net.callback;

import com.jalsania.sdk.common.utils.FileUtils;
import com.jalsania.sdk.common.utils.log.LogUtils;
import com.jalsania.sdk.common.utils.net.exception.ParseBodyException;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 泛型回调</br>
 * 该回调适用于网络请求返回json数据，并且整个网络请求需要的所有实体类都继承自相同的类，该类一般包含一个T data泛型
 * 如BaseResult&lt;T T extends Serializable&gt;{ int code; T data; String msg; }<br>
 *
 * @param <T> 返回的数据类型
 */
public abstract class GenericsCallback<T> extends ResultCallback<T> {
    /**
     * 用于解析json的Gson对象<br>
     */
    private Gson mGson;
    private Type mType;

    public GenericsCallback() {
        this.mGson = new Gson();
        this.mType = getSuperclassTypeParameter(this.getClass());
    }

    public GenericsCallback(Gson gson) {
        this.mGson = gson;
        this.mType = getSuperclassTypeParameter(this.getClass());
    }

    /**
     * Only the immediate superclass is inspected. new GenericsCallback<List<Foo>>(){} yields
     * List<Foo>, while a subclass whose direct parent is raw or non-generic throws.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The whole body is read into memory before parsing, and a null result is reported as
        // ParseBodyException.
        String responseStr = FileUtils.is2String(response.body().byteStream(), null);
        LogUtils.d("parseNetworkResponse responseStr = " + responseStr);
        if (responseStr == null) {
            throw new ParseBodyException("responseBodyStr error");
        } else {
            // A String target type bypasses Gson entirely.
            return (T)(mType == String.class ? responseStr : (!(mGson instanceof Gson) ? mGson.fromJson(responseStr, mType) : GsonInstrumentation.fromJson(mGson, responseStr, mType)));
        }
    }
}
