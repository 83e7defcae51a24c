package com.wellano.http.okhttp.builder;

import com.wellano.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST request with the parameters as a form body (application/x-www-form-urlencoded).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody refuses null; a missing value is sent empty.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The url is used as given. The parameters go only into the body, never into the query,
        // and with null params the form is empty.
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
