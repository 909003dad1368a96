/*
 * Lets the user pick up to a caller-given number of pictures or take a new one. onCreate wires the
 * grid adapter, folder spinner and done button, then starts the presenter, which fills the spinner
 * and grid through the view callbacks. Taps update mSelectedUrls through the adapter callback.
 * Both the done button and a camera result end in finishWithPaths, which passes each path through
 * Utility.getSmallImagePath and returns the results under KEY_PHOTO_URL.
 */
package com.lanletix.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanletix.gallery.R;
import com.lanletix.gallery.Utility.Utility;
import com.lanletix.gallery.adapter.PhotoGridAdapter;
import com.lanletix.gallery.listener.ICheckImageCallBack;
import com.lanletix.gallery.model.entity.Photo;
import com.lanletix.gallery.model.entity.PhotoFolder;
import com.lanletix.gallery.presenter.IPhotoPresenter;
import com.lanletix.gallery.presenter.PhotoPresenter;
import com.lanletix.gallery.view.IShowPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：按文件夹显示，可以拍照，完成后以 key_photo_url 返回压缩后的图片路径
 */
public class PhotoGridActivity extends AppCompatActivity implements IShowPhotoView, ICheckImageCallBack {

    /**
     * Callers read the returned ArrayList<String> under this key.
     */
    public static final String KEY_PHOTO_URL = "key_photo_url";
    private static final String KEY_MAX_COUNT = "key_max_count";
    /**
     * Distinguishes the camera's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    private IPhotoPresenter mPresenter;
    private PhotoGridAdapter mAdapter;
    private Spinner mFolderSpinner;
    private Button mDoneButton;
    /**
     * Replaced by the adapter's own SparseArray on each change; starts empty, so done with no taps
     * returns an empty list.
     */
    private SparseArray<String> mSelectedUrls = new SparseArray<>();
    private int mMaxCount;
    private File mCameraFile;

    public static Intent buildIntentForStart(Context context, int maxCount) {
        Intent intent = new Intent(context, PhotoGridActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        // Defaults to 1 when the caller passes no count.
        mMaxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        mAdapter = new PhotoGridAdapter(this, mMaxCount, this);
        ((GridView) findViewById(R.id.grid_photo)).setAdapter(mAdapter);
        mFolderSpinner = (Spinner) findViewById(R.id.spinner_photo_folder);
        mFolderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner fires its first selection during layout after setAdapter. By then
                // onPostExecute has also delivered the photo map that position 0 needs.
                mPresenter.showPhotosByPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mDoneButton = (Button) findViewById(R.id.btn_photo_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                // SparseArray iterates by ascending key (path hash), so the returned order follows
                // the hashes, not the tap order.
                for (int i = 0; i < mSelectedUrls.size(); i++) {
                    paths.add(mSelectedUrls.valueAt(i));
                }
                finishWithPaths(paths);
            }
        });
        // Must follow the mDoneButton assignment; it shows "完成(0/N)" before any photo loads.
        onCheckCount(0);
        // The spinner only gets items through the presenter, so the listener above never runs
        // before this assignment.
        mPresenter = new PhotoPresenter(this);
        mPresenter.start();
    }

    private void finishWithPaths(List<String> paths) {
        ArrayList<String> smallPaths = new ArrayList<>();
        for (String path : paths) {
            String smallPath = Utility.getSmallImagePath(this, path);
            // Paths for which no smaller copy is produced are dropped, so the result can be
            // shorter than the selection, or even empty.
            if (smallPath != null) {
                smallPaths.add(smallPath);
            }
        }
        // The result is RESULT_OK even when the list is empty.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_PHOTO_URL, smallPaths));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the picker open. The photo is read from mCameraFile, which
        // onCheckCameraItem set; the returned data intent is not used.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mCameraFile.getAbsolutePath());
            finishWithPaths(paths);
        }
    }

    @Override
    protected void onDestroy() {
        // The query is cancelled before teardown so no callback reaches a destroyed activity.
        mPresenter.end();
        super.onDestroy();
    }

    @Override
    public void onShowPhotoGrid(List<Photo> listResult) {
        mAdapter.setPhotos(listResult);
    }

    @Override
    public void onShowPhotoFolder(List<PhotoFolder> listResult) {
        List<String> names = new ArrayList<>();
        for (PhotoFolder folder : listResult) {
            names.add(folder.getName());
        }
        // Names keep mFolders order, so spinner position n is presenter folder n.
        mFolderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void onShowProgressbar() {
        findViewById(R.id.progress_photo).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismissProgressbar() {
        findViewById(R.id.progress_photo).setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCheckImageUrl(SparseArray<String> selectedImgUrls) {
        mSelectedUrls = selectedImgUrls;
    }

    @Override
    public void onCheckCameraItem() {
        // Falls back to the internal cache when external storage is unavailable; the camera writes
        // its picture to this file.
        mCameraFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), Utility.getTempFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onCheckCount(int total) {
        // With two picked and a limit of 3 this shows "完成(2/3)".
        mDoneButton.setText("完成(" + total + "/" + mMaxCount + ")");
    }
}
