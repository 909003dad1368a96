/*
 * View contract that receives a photo grid list, a folder list, signals to show or dismiss
 * progress, and failure messages, and that supplies its own Context.
 */
package com.lanletix.gallery.view;

import android.content.Context;

import com.lanletix.gallery.model.entity.Photo;
import com.lanletix.gallery.model.entity.PhotoFolder;

import java.util.List;

public interface IShowPhotoView {
    void onShowPhotoGrid(List<Photo> listResult);

    void onShowPhotoFolder(List<PhotoFolder> listResult);

    void onShowProgressbar();

    void onDismissProgressbar();

    void onFailure(String errorMsg);

    Context getContext();
}
