/*
 * Callbacks that report selected image URLs in a SparseArray, a tap on the camera item, and a
 * total count.
 */
package com.lanletix.gallery.listener;

import android.util.SparseArray;

/**
 * === 添加图片资源选择gallery，选择之后回调的接口
 */
public interface ICheckImageCallBack {
    void onCheckImageUrl(SparseArray<String> selectedImgUrls);

    void onCheckCameraItem();

    void onCheckCount(int total);
}
