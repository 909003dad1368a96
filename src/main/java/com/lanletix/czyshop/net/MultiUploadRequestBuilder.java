/*
 * POST builder that sends its string params and all added files in one multipart form. start
 * queues the request asynchronously with an upload listener.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.builder.PostRequestBuilder;
import com.socks.okhttp.plus.listener.UploadListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 一次 multipart 请求上传参数和多个文件
 */
public class MultiUploadRequestBuilder extends PostRequestBuilder {

    /**
     * LinkedHashMap keeps parts in the order added. Reusing a name replaces the earlier file.
     */
    private Map<String, File> files = new LinkedHashMap<>();

    public MultiUploadRequestBuilder addFile(String name, File file) {
        files.put(name, file);
        return this;
    }

    public void start(UploadListener listener) {
        enqueue(listener);
    }

    @Override
    protected Request buildRequest() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields go first, then the files, each under its map key as
        // application/octet-stream.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        // Builds a new request, so only the url and this multipart body carry over from the parent
        // builder.
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
