/*
 * Presenter contract that shows photos for one folder, for all folders, or by position, with start
 * and end methods.
 */
package com.lanletix.gallery.presenter;

import com.lanletix.gallery.model.entity.PhotoFolder;

public interface IPhotoPresenter {
    void showPhotosByFolder(PhotoFolder photoFolder);

    void showPhotosAll();

    void showPhotosByPosition(int position);

    void start();

    void end();

}
