/*
 * Blocking upload helper that posts one file as the multipart form part named file. It returns the
 * reply body, or the string http_error on a non-2xx status or an I/O failure. It blocks, so call
 * it off the main thread.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.OkHttpProxy;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 http 请求，在后台线程调用
 */
public class HttpRequest {

    /**
     * 以表单字段 file 上传文件，返回服务器的内容，失败返回 http_error
     */
    public String uploadFile(File file, String url) {
        // The part is always labelled image/jpeg, whatever the file holds.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // Try-with-resources closes the response and releases its connection on both the success
        // and error paths.
        try (Response response = OkHttpProxy.getInstance().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : "http_error";
        } catch (IOException e) {
            return "http_error";
        }
    }
}
