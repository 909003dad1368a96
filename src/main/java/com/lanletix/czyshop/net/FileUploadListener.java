/*
 * Declares the callbacks an upload reports through: a result string, progress against a total, and
 * an error message.
 */
package com.lanletix.czyshop.net;

/**
 * formbody file upload listener
 */
public interface FileUploadListener {
    void onSuccess(String responseData);
    void onProgress(float progress, float total);
    void onError(String errorMsg);
}
