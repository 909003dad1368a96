/*
 * ListView adapter base with a replaceable data list that may be null. The count treats null as
 * empty, and each row id is its position.
 */
package com.lanletix.czyshop.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter 基类，data 可以为 null
 */
public abstract class QXBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public QXBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list reference and redraws. Passing null shows an empty list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
