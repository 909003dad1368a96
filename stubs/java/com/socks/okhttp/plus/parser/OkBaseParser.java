/*
 * Stand-in for okhttp-plus (not served): turns a response into the callback's type.
 */
package com.socks.okhttp.plus.parser;

import java.io.IOException;

import okhttp3.Response;

public abstract class OkBaseParser<T> {

    public abstract T parse(Response response) throws IOException;
}
