/*
 * Adapts the okhttp-plus UploadListener for subclasses. A response goes to onSuccess, and a failed
 * request's IOException goes to the one-argument onFailure, which drops the Request.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.listener.UploadListener;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class AsyncUploadListener extends UploadListener {

    @Override
    public void onResponse(Response response) {
        onSuccess(response);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        onFailure(e);
    }
}
