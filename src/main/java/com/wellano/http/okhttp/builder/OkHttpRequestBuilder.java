package com.wellano.http.okhttp.builder;

import com.wellano.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Common part of the request builders: the url and the parameters. The setters return the
 * concrete builder, so they can be chained in any order.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        // Unchecked cast. It holds because each subclass names itself as T, e.g. GetBuilder
        // extends OkHttpRequestBuilder<GetBuilder>.
        return (T) this;
    }

    /**
     * May be null: the request then carries no parameters.
     */
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public abstract RequestCall build();
}
