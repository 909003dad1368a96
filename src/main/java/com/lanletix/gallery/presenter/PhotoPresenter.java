/*
 * Bridges the media query and the picker view. start shows progress and runs MediaQuery. The
 * callbacks store a folder list whose index 0 is a synthetic "all" entry, and keep the
 * folder-to-photos map. Spinner positions then index straight into mFolders, and end cancels a
 * running query.
 */
package com.lanletix.gallery.presenter;

import com.lanletix.gallery.listener.IQueryMediaCallBack;
import com.lanletix.gallery.model.MediaQuery;
import com.lanletix.gallery.model.entity.Photo;
import com.lanletix.gallery.model.entity.PhotoFolder;
import com.lanletix.gallery.view.IShowPhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询图片并按文件夹交给 view；文件夹列表的第 0 项是全部图片
 */
public class PhotoPresenter implements IPhotoPresenter, IQueryMediaCallBack {

    private IShowPhotoView mView;
    private MediaQuery mQuery;
    /**
     * Index 0 is always the "all" entry added in onReceiveFolderList, so indexes here match
     * spinner positions.
     */
    private List<PhotoFolder> mFolders = new ArrayList<>();
    /**
     * Null until onReceivePhotosMap runs, and the show methods read it, so they must not be called
     * earlier.
     */
    private Map<PhotoFolder, List<Photo>> mPhotosMap;

    public PhotoPresenter(IShowPhotoView view) {
        mView = view;
    }

    @Override
    public void start() {
        mView.onShowProgressbar();
        mQuery = new MediaQuery(mView.getContext(), this);
        mQuery.execute();
    }

    @Override
    public void end() {
        if (mQuery != null) {
            mQuery.cancel(true);
        }
    }

    @Override
    public void showPhotosAll() {
        // Lists are joined in folder order, so the result is not newest-first across folders:
        // folder A (t=10, t=1) before B (t=5) gives 10, 1, 5.
        List<Photo> all = new ArrayList<>();
        for (List<Photo> photos : mPhotosMap.values()) {
            all.addAll(photos);
        }
        mView.onShowPhotoGrid(all);
    }

    @Override
    public void showPhotosByFolder(PhotoFolder photoFolder) {
        // Returns whatever the map holds; the synthetic "all" entry is no key, which is why
        // position 0 goes through showPhotosAll.
        mView.onShowPhotoGrid(mPhotosMap.get(photoFolder));
    }

    @Override
    public void showPhotosByPosition(int position) {
        if (position == 0) {
            showPhotosAll();
        } else {
            // Position 1 is the first real folder because the synthetic entry occupies index 0.
            showPhotosByFolder(mFolders.get(position));
        }
    }

    @Override
    public void onReceiveFolderList(List<PhotoFolder> photoFolders) {
        mFolders.clear();
        // dir "" never equals a real directory, so this entry is only a label and never matches a
        // map key.
        mFolders.add(new PhotoFolder("", "所有图片"));
        mFolders.addAll(photoFolders);
        mView.onShowPhotoFolder(mFolders);
    }

    @Override
    public void onReceivePhotosMap(Map<PhotoFolder, List<Photo>> photoMaps) {
        mPhotosMap = photoMaps;
        mView.onDismissProgressbar();
        // The first grid load happens here, once the map is set.
        showPhotosAll();
    }

    @Override
    public void onError(String data) {
        mView.onDismissProgressbar();
        mView.onFailure(data);
    }
}
