package com.wellano.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives one request's result. parseNetworkResponse runs on OkHttp's worker thread and turns
 * the successful response into T; onResponse (with that T) or onError then runs on the main
 * thread, exactly one of them per request.
 */
public abstract class Callback<T> {

    /**
     * Called only for a status in 200-299. An exception thrown here goes to onError instead of
     * onResponse. The body is closed once this returns, so read it here.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
