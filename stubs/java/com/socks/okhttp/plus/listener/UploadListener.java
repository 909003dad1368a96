/*
 * Stand-in for okhttp-plus (not served): upload callbacks, called on okhttp3's thread.
 */
package com.socks.okhttp.plus.listener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forwards okhttp3 callbacks to the one-argument onResponse and two-argument onFailure.
 */
public abstract class UploadListener implements Callback {

    public abstract void onResponse(Response response);

    public abstract void onFailure(Request request, IOException e);

    public abstract void onSuccess(Response response);

    public abstract void onFailure(IOException e);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(call.request(), e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        onResponse(response);
    }
}
