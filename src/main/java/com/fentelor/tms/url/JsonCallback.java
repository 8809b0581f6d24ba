/*
 * Bridges OkGo and ApiCallback. convertSuccess reads the response body and turns it into T with
 * Gson, then OkGo calls onSuccess or onError, and both report to the one ApiCallback. A success is
 * signalled as (result, null) and a failure as (null, exception).
 */
package com.fentelor.tms.url;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public class JsonCallback<T> extends AbsCallback<T> {
    private boolean mToastError;
    private T result;
    private ApiCallback<T> apiCallback;
    private String errorCode;
    private int code;

    public JsonCallback() {
    }

    public JsonCallback(ApiCallback<T> apiCallback) {
        if (apiCallback != null) {
            this.apiCallback = apiCallback;
        }
    }
    /**
     * 自定义传入json解析框架
     */
    @Override
    public T convertSuccess(Response response) throws Exception {
        // Finds T by reflection from the generic superclass of the ApiCallback's class, or of this
        // class when there is none. The cast below throws ClassCastException unless that
        // superclass is parameterized, for example an anonymous subclass of a generic callback
        // class.
        Type genType = apiCallback != null ? apiCallback.getClass().getGenericSuperclass()
                : getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // An OkHttp body can be read only once, so the string is kept and used both for the log
        // and for parsing.
        String stringBody = response.body().string();
        Log.e("http", stringBody);
        try {
            // When T is String, the raw body is returned without parsing.
            if (String.class == type) {
                result = (T) stringBody;
            } else {
                result = GsonConvert.fromJson(stringBody, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets the parse failure reach OkGo instead of returning a null result.
            throw e;
        }
        return result;
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        if (apiCallback == null) {
            return;
        }
        apiCallback.handleResult(t, null);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (apiCallback != null) {
            apiCallback.handleResult(null, e);
        }
    }

}
