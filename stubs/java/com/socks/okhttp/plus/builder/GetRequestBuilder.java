/*
 * Stand-in for okhttp-plus (not served): GET request, params appended to the url's query.
 */
package com.socks.okhttp.plus.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequestBuilder extends RequestBuilder {

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }
}
