/*
 * Stand-in for OkGo 2.x's PostRequest (see com.lzy.okgo.OkGo): a form POST sent with okhttp3,
 * whose result goes to the callback on the main looper.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = OkGo.getInstance().getCacheMode();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * isReplace is ignored, so a repeated key always overwrites the earlier value; OkGo can keep
     * several values under one key when isReplace is false.
     */
    public PostRequest params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return this;
    }

    /**
     * The mode is stored but never read, so REQUEST_FAILED_READ_CACHE does nothing here; OkGo
     * would answer a failed request from its cache in that mode.
     */
    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        send(OkGo.getInstance().getOkHttpClient().newCall(request), callback, 0);
    }

    private <T> void send(final Call call, final AbsCallback<T> callback, final int tries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (tries < OkGo.getInstance().getRetryCount()) {
                    send(failed.clone(), callback, tries + 1);
                } else {
                    deliverError(failed, null, e, callback);
                }
            }

            @Override
            public void onResponse(final Call done, final Response response) {
                if (!response.isSuccessful()) {
                    deliverError(done, response, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, done, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(done, response, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Call call, final Response response, final Exception e,
                                         final AbsCallback<T> callback) {
        OkLogger.e(call.request().url() + ": " + e);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
