/*
 * Stand-in for okhttp-plus (not served): the response body read by Gson as the subclass's type
 * argument (Object when none is given).
 */
package com.socks.okhttp.plus.parser;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class OkJsonParser<T> extends OkBaseParser<T> {

    @Override
    public T parse(Response response) throws IOException {
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        return new Gson().fromJson(response.body().string(), type);
    }
}
