/*
 * Stand-in for okhttp-plus (not served): parses the reply on okhttp3's thread and delivers
 * onSuccess / onFailure on the main thread. A reply other than 2xx is a failure.
 */
package com.socks.okhttp.plus.callback;

import android.os.Handler;
import android.os.Looper;

import com.socks.okhttp.plus.parser.OkBaseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parser exceptions, like non-2xx codes, reach onFailure on the main thread, and the response is
 * closed in finally once parsing ends.
 */
public abstract class OkCallback<T> implements Callback {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private OkBaseParser<T> mParser;

    public OkCallback(OkBaseParser<T> parser) {
        mParser = parser;
    }

    public abstract void onSuccess(int code, T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onFailure(Call call, final IOException e) {
        sUiHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final T result = mParser.parse(response);
            sUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(response.code(), result);
                }
            });
        } catch (final Exception e) {
            sUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        } finally {
            response.close();
        }
    }
}
