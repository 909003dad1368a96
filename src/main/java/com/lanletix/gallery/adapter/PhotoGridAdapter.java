/*
 * Backs the picker grid. Position 0 is always the camera tile and position n is mPhotos[n-1]. The
 * selection is kept in mSelected, keyed by path hash, so it survives setPhotos when the folder
 * changes. Each tap toggles one entry, enforces mMaxCount, redraws, and pushes the whole selection
 * and its size to the callback.
 */
package com.lanletix.gallery.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanletix.gallery.R;
import com.lanletix.gallery.listener.ICheckImageCallBack;
import com.lanletix.gallery.model.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：第 0 项是拍照，其余为图片，最多选中 maxCount 张
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Photo> mPhotos = new ArrayList<>();
    /**
     * Maps the path's hashCode to the path. Because keys do not depend on position, checks stay
     * correct when the grid shows a different folder.
     */
    private SparseArray<String> mSelected = new SparseArray<>();
    private int mMaxCount;
    private ICheckImageCallBack mCallBack;

    public PhotoGridAdapter(Context context, int maxCount, ICheckImageCallBack callBack) {
        mContext = context;
        mMaxCount = maxCount;
        mCallBack = callBack;
    }

    /**
     * Stored by reference; the list must not be null, because getCount calls size on it.
     */
    public void setPhotos(List<Photo> photos) {
        mPhotos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The +1 is the camera tile, so an empty folder still shows one item.
        return mPhotos.size() + 1;
    }

    @Override
    public Photo getItem(int position) {
        // A null result marks the camera tile; getView branches on it.
        return position == 0 ? null : mPhotos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views may come from either the camera tile or a photo, so both branches below
        // reset the checkbox visibility and the click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_photo_grid);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_photo_grid);
        final Photo photo = getItem(position);
        if (photo == null) {
            imageView.setImageResource(R.drawable.ic_gallery_camera);
            checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onCheckCameraItem();
                }
            });
            return convertView;
        }
        Glide.with(mContext).load(new File(photo.getPath())).into(imageView);
        final int key = photo.getPath().hashCode();
        checkBox.setVisibility(View.VISIBLE);
        // Re-applied on every bind because a recycled view still carries the previous item's check
        // state.
        checkBox.setChecked(mSelected.indexOfKey(key) >= 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected photo can always be unchecked, even at the limit. A new pick at the
                // limit only shows a toast and returns without notifying. For example, with
                // maxCount 1, tapping A selects it and tapping B then toasts "最多只能选择1张".
                if (mSelected.indexOfKey(key) >= 0) {
                    mSelected.remove(key);
                } else if (mSelected.size() >= mMaxCount) {
                    Toast.makeText(mContext, "最多只能选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mSelected.put(key, photo.getPath());
                }
                notifyDataSetChanged();
                // The callback receives this same SparseArray instance, so later taps change what
                // the receiver holds.
                mCallBack.onCheckImageUrl(mSelected);
                mCallBack.onCheckCount(mSelected.size());
            }
        });
        return convertView;
    }
}
