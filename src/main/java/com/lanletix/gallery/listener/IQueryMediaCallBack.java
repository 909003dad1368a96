/*
 * Callbacks that deliver the results of a media query: a list of folders, a map from each folder
 * to its photos, or an error string.
 */
package com.lanletix.gallery.listener;

import com.lanletix.gallery.model.entity.Photo;
import com.lanletix.gallery.model.entity.PhotoFolder;

import java.util.List;
import java.util.Map;

/**
 * ===添加图片资源选择 contentResolver 返回结果的的接口
 */
public interface IQueryMediaCallBack {
    void onReceiveFolderList(List<PhotoFolder> photoFolders);

    void onReceivePhotosMap(Map<PhotoFolder, List<Photo>> photoMaps);

    void onError(String data);
}
