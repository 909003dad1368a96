/*
 * Performs a blocking GET. Params are appended as an encoded query string, the connection uses
 * 15-second timeouts, and the body is returned as UTF-8 text. Any non-200 status or exception
 * yields the string "http_error". The connection is disconnected on every path.
 */
package com.lanletix.updateversion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 GET 请求，在后台线程调用
 */
public class HttpRequest {

    /**
     * params 可以为 null；返回响应内容，失败返回 http_error
     */
    public String performGet(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder fullUrl = new StringBuilder(url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&')
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "http_error";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered before decoding, so a multi-byte character split across
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A bad URL, a timeout and an IO error all map to the same value as a non-200 status.
            return "http_error";
        } finally {
            // Also runs after the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
