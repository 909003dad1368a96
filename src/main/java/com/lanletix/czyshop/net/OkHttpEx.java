/*
 * Extends the library request proxy with factories for multipart-upload and header-carrying GET
 * builders, each returning a fresh builder.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.OkHttpProxy;

public class OkHttpEx extends OkHttpProxy {

    public static MultiUploadRequestBuilder multiUpload() {
        return new MultiUploadRequestBuilder();
    }

    public static GetRequestWithHeaderBuilder getWithHeader() {
        return new GetRequestWithHeaderBuilder();
    }
}
