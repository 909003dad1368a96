/*
 * Stand-in for okhttp-plus (not served): POST request with the params as a form body.
 */
package com.socks.okhttp.plus.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequestBuilder extends RequestBuilder {

    @Override
    protected Request buildRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
