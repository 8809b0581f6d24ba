/*
 * Stand-in for OkGo 2.x's AbsCallback (see com.lzy.okgo.OkGo): convertSuccess runs on the
 * network thread, onSuccess and onError on the main looper.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when the request did not reach the server. */
    public void onError(Call call, Response response, Exception e) {
    }
}
