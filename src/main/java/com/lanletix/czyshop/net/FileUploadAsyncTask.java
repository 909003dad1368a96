/*
 * Uploads one local file to a URL on a background thread and reports the outcome to a
 * FileUploadListener on the main thread. doInBackground checks its inputs and calls
 * HttpRequest.uploadFile, returning either that call's text or the marker http_error.
 * onPostExecute turns the marker or an empty result into onError and anything else into onSuccess.
 */
package com.lanletix.czyshop.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

public class FileUploadAsyncTask extends AsyncTask<Void, Void, String> {

    private String url;
    private String file;
    private FileUploadListener listener;

    /***
     * @param url      上传地址
     * @param file     文件
     * @param listener 回调接口
     */
    public FileUploadAsyncTask(String url, String file, FileUploadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result;
        // An empty url or path, or a path that is not a regular file (missing, or a directory),
        // skips the request and yields the error marker.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(file) || !(new File(file).isFile())) {
            result = "http_error";
        } else {
            HttpRequest httpRequest = new HttpRequest();
            result = httpRequest.uploadFile(new File(file), url);
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (TextUtils.isEmpty(result) || "http_error".equals(result)) {
                listener.onError("file upload failure");
            } else {
                listener.onSuccess(result);
            }
        }
    }
}
