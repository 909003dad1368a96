/*
 * Queries the media store on a background thread for image file paths, newest-modified first, and
 * groups them by parent directory. The LinkedHashMap keeps folders in the order their newest photo
 * appears. On the main thread the result goes to the callback: first the folder list, then the
 * full map. A null cursor becomes an error message instead.
 */
package com.lanletix.gallery.model;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lanletix.gallery.listener.IQueryMediaCallBack;
import com.lanletix.gallery.model.entity.Photo;
import com.lanletix.gallery.model.entity.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台查询媒体库的图片，按文件夹分组，新的在前
 */
public class MediaQuery extends AsyncTask<Void, Void, Map<PhotoFolder, List<Photo>>> {

    private Context mContext;
    private IQueryMediaCallBack mCallBack;

    public MediaQuery(Context context, IQueryMediaCallBack callBack) {
        // The application context keeps the task from holding the activity while the query runs.
        mContext = context.getApplicationContext();
        mCallBack = callBack;
    }

    @Override
    protected Map<PhotoFolder, List<Photo>> doInBackground(Void... params) {
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }
        Map<PhotoFolder, List<Photo>> photosMap = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                File file = new File(cursor.getString(0));
                // Folders compare by directory, so every file in one directory lands in the same
                // list; "/sdcard/DCIM/Camera/a.jpg" gives dir "/sdcard/DCIM/Camera" and name
                // "Camera".
                PhotoFolder folder = new PhotoFolder(file.getParent(), file.getParentFile().getName());
                if (!photosMap.containsKey(folder)) {
                    photosMap.put(folder, new ArrayList<Photo>());
                }
                photosMap.get(folder).add(new Photo(file.getAbsolutePath()));
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }
        return photosMap;
    }

    /**
     * AsyncTask skips this after cancel, so a cancelled query sends no callbacks.
     */
    @Override
    protected void onPostExecute(Map<PhotoFolder, List<Photo>> photosMap) {
        if (photosMap == null) {
            mCallBack.onError("无法读取图片");
            return;
        }
        // The folder list is delivered before the map; both calls run back to back on the main
        // thread.
        mCallBack.onReceiveFolderList(new ArrayList<>(photosMap.keySet()));
        mCallBack.onReceivePhotosMap(photosMap);
    }
}
