/*
 * Stand-in for the okhttp-plus library (not served by any registry): a small working replacement,
 * written from this app's calls, that hands every request to okhttp3.
 */
package com.socks.okhttp.plus;

import com.socks.okhttp.plus.builder.PostRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpProxy {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static PostRequestBuilder post() {
        return new PostRequestBuilder();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public static void cancel(Object tag) {
        for (Call call : getInstance().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getInstance().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
