package com.wellano.http.okhttp.builder;

import com.wellano.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request; the parameters are added to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(appendParams(url, params)).get().build());
    }

    /**
     * Parses the url with HttpUrl.get, which throws on a url it cannot parse. With null or empty
     * params the parsed url is returned unchanged.
     */
    static HttpUrl appendParams(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params == null || params.isEmpty()) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // A url that ends in '?' has an empty query; it is dropped so that the parameters
        // do not start with '&'.
        if ("".equals(httpUrl.encodedQuery())) {
            builder.encodedQuery(null);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is still sent, as an empty value ("key="), so the key is never dropped.
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }
}
