/*
 * Base RecyclerView adapter. It holds the item list, binds each row through the subclass's
 * convert, and routes row click and long-click to one optional listener. refreshData and
 * appendData change the held list in place and then call notifyDataSetChanged. Subclasses supply
 * the view holders, as CommonAdapter does for single-layout lists.
 */
package com.lanletix.common.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter 基类：数据列表和条目点击
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and the data methods never see null. A
        // caller's list is kept as the same object, so outside changes to it show through.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final T item = mDatas.get(position);
        convert(holder, item, position);
        // Listeners are set again on every bind because holders are reused. The listener field is
        // read at click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, item, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, or when it declines, so the long press
                // is not consumed.
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(v, holder, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Empties the list and then appends. A null argument leaves the list empty and still notifies.
     */
    public void refreshData(List<T> datas) {
        mDatas.clear();
        appendData(datas);
    }

    public void appendData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Notifies even when nothing was added, so every call causes a full rebind.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T o, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T o, int position);
    }
}
