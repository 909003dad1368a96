/*
 * Row holder that finds child views by id once and caches them in a sparse array. Chainable
 * setters for text, colour and click listeners go through that cache and return the holder, so
 * bindings can be written as one chain.
 */
package com.lanletix.common.widget.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder，按 id 缓存子 view
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found is searched again on every call, because a stored null reads
        // back the same as a missing entry.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        // Converts the colour resource to a colour int using the row's context, then delegates to
        // setTextColor.
        return setTextColor(viewId, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
