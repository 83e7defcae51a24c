package com.wellano.http.okhttp.builder;

import com.wellano.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request whose body is the given text (text/plain, UTF-8); the parameters go into the
 * url's query.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Parsed once and shared by every builder.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        // A null content is sent as an empty text body, so the request always has a body.
        RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content);
        // Unlike the form builder, the parameters share GetBuilder's query handling, including the
        // trailing-'?' case.
        return new RequestCall(new Request.Builder().url(GetBuilder.appendParams(url, params)).post(body).build());
    }
}
