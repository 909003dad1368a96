/*
 * GET builder that copies the library's built request with an Accept: application/json header,
 * replacing any Accept value already set.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.builder.GetRequestBuilder;

import okhttp3.Request;

/**
 * GET 请求，带上 Accept: application/json 请求头
 */
public class GetRequestWithHeaderBuilder extends GetRequestBuilder {

    @Override
    protected Request buildRequest() {
        return super.buildRequest().newBuilder().header("Accept", "application/json").build();
    }
}
