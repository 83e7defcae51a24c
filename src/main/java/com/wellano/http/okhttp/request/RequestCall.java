/*
 * Wraps one built OkHttp request and sends it with execute. Each call takes a fresh id from the
 * shared OkHttpUtils and enqueues a new Call on that instance's client. Three outcomes go through
 * sendError: a failed connection, a status outside 200-299, or an exception from
 * parseNetworkResponse. A successful parse is posted through the same delivery to onResponse. The
 * response body is closed in every case where a response arrives.
 */
package com.wellano.http.okhttp.request;

import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, sent with execute(Callback).
 */
public class RequestCall {
    /**
     * Set once at construction. Every execute builds a new Call from it, so the same RequestCall
     * can be sent again, and each send gets its own id.
     */
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request asynchronously. A failed connection or a status outside 200-299 ends in
     * onError, and so does an exception thrown by parseNetworkResponse.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // The id is taken before enqueueing. The same number is then passed to
        // parseNetworkResponse and to whichever of onResponse or onError follows, so the caller
        // can match results to requests.
        final int id = utils.nextId();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // isSuccessful means 200-299. A 404, for example, becomes an IOException
                    // "request failed, response code is: 404" and returns before parsing. The
                    // finally block still runs.
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, call,
                                new IOException("request failed, response code is: " + response.code()), id);
                        return;
                    }
                    // Parsing runs on OkHttp's thread inside this callback, before anything is
                    // posted. The result is held in a final local so the Runnable can carry it.
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e, id);
                } finally {
                    // The close runs on the success path, on the non-success return and after a
                    // parse exception. An OkHttp response body left open keeps its connection from
                    // being released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * onError is posted through the delivery rather than called directly, the same way onResponse
     * is.
     */
    private static void sendError(OkHttpUtils utils, final Callback callback, final Call call,
                                  final Exception e, final int id) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
