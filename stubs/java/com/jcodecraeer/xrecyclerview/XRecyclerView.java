/*
 * Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView with header
 * views, pull to refresh (a downward drag while the list is at its top) and load more (scrolling
 * comes to rest on the last item), as far as this app calls it.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the given adapter so header views come first, starts a refresh when a downward drag of
 * over 80dp ends while the list is at its top, and calls onLoadMore when scrolling stops with the
 * last item shown. Unlike the library, no refresh header or loading footer view is ever shown, so
 * refreshComplete and loadMoreComplete only clear flags.
 */
public class XRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE_BASE = -1000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /** Starts a refresh as a pull would. */
    public void refresh() {
        if (mLoadingListener != null) {
            mRefreshing = true;
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing && !canScrollVertically(-1)
                && e.getY() - mDownY > getResources().getDisplayMetrics().density * 80) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && mLoadingMoreEnabled && !mLoadingMore && !mRefreshing
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaderViews.size() ? HEADER_TYPE_BASE + position
                    : mAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - HEADER_TYPE_BASE);
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(header) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= mHeaderViews.size()) {
                mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mAdapter.getItemCount();
        }
    }
}
