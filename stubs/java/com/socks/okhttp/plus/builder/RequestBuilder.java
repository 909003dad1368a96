/*
 * Stand-in for okhttp-plus (not served): base of the request builders; url, form or query params,
 * and enqueue on the shared okhttp3 client.
 */
package com.socks.okhttp.plus.builder;

import com.socks.okhttp.plus.OkHttpProxy;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class RequestBuilder {

    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params = new LinkedHashMap<>(params);
        return this;
    }

    protected abstract Request buildRequest();

    public Call enqueue(Callback callback) {
        Call call = OkHttpProxy.getInstance().newCall(buildRequest());
        call.enqueue(callback);
        return call;
    }
}
