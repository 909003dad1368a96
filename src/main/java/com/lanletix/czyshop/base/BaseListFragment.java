/*
 * Paged list screen built on XRecyclerView. Pull-to-refresh asks the subclass for page 1, and
 * load-more asks for the page after the last successful one. The subclass returns the reply
 * through deliveryRequestResult, which ends both loading indicators. On failure, or on an empty
 * later page, the page counter stays put. Otherwise the data goes to onRefreshResult for page 1 or
 * onLoadNextResult for later pages. The adapter, layout manager, decoration and optional header
 * come from subclass hooks when the view is created, and a refresh starts at once.
 */
package com.lanletix.czyshop.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.net.DataResponse;

import java.util.List;

/**
 * 列表页基类：下拉刷新请求第 1 页，加载更多请求下一页，结果按页交给子类
 */
public abstract class BaseListFragment<T> extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView mRecyclerView;
    /**
     * mCurPage is the last page delivered successfully. mRequestPage is the page of the latest
     * request, and each reply is treated as being for that page.
     */
    private int mCurPage = 1;
    private int mRequestPage = 1;

    /**
     * 请求第 page 页，结果用 deliveryRequestResult 交回
     */
    public abstract void onRequest(int page);

    public abstract void onRefreshResult(List<T> data);

    public abstract void onLoadNextResult(List<T> data);

    public abstract RecyclerView.Adapter onObtainListAdapter();

    public abstract RecyclerView.LayoutManager onObtainLayoutManager();

    public abstract RecyclerView.ItemDecoration onObtainItemDecoration();

    /**
     * Optional header placed above the list. Null means none.
     */
    public View onObtainHeaderView() {
        return null;
    }

    /**
     * Load-more stays off unless a subclass returns true here.
     */
    public boolean isLoadMore() {
        return false;
    }

    public void setupRecyclerViewDecor(XRecyclerView rv) {
        rv.setLayoutManager(onObtainLayoutManager());
        RecyclerView.ItemDecoration decoration = onObtainItemDecoration();
        if (decoration != null) {
            rv.addItemDecoration(decoration);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecyclerView = new XRecyclerView(getContext());
        // 列表铺满页面背景，叠在另一个列表上时将其盖住
        mRecyclerView.setBackgroundResource(R.color.colorBackground);
        setupRecyclerViewDecor(mRecyclerView);
        View header = onObtainHeaderView();
        if (header != null) {
            mRecyclerView.addHeaderView(header);
        }
        mRecyclerView.setAdapter(onObtainListAdapter());
        mRecyclerView.setLoadingMoreEnabled(isLoadMore());
        // The listener is set before refresh, so the initial refresh has a listener to reach.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.refresh();
        return mRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the reference cleared, late replies and refresh calls do nothing once the view is
        // gone.
        mRecyclerView = null;
    }

    /**
     * 重新加载第 1 页
     */
    public void refresh() {
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onRefresh() {
        mRequestPage = 1;
        onRequest(mRequestPage);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last success. If page 2 failed after page 1, the next
        // load-more asks for page 2 again.
        mRequestPage = mCurPage + 1;
        onRequest(mRequestPage);
    }

    public void deliveryRequestResult(boolean success, String msg, DataResponse<List<T>> response) {
        ListDataBean<T> listDataBean = new ListDataBean<T>();
        // Code 1 only when the call succeeded and a response exists. Otherwise it is 0, which
        // makes isSuccess false.
        listDataBean.setCode(success && response != null ? 1 : 0);
        listDataBean.setMsg(msg);
        listDataBean.setData(response == null ? null : response.data);
        deliveryRequestResult(listDataBean);
    }

    public void deliveryRequestResult(ListDataBean<T> listDataBean) {
        if (mRecyclerView == null) {
            return;
        }
        // Both indicators end whether the reply is for a refresh or a load-more.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        // A null or empty list on a later page marks the end, while an empty page 1 is still
        // delivered as a refresh. After page 3 arrives, an empty page 4 leaves mCurPage at 3.
        boolean noNextPage = mRequestPage > 1 && (listDataBean.getData() == null || listDataBean.getData().isEmpty());
        if (!listDataBean.isSuccess() || noNextPage) {
            // 失败或没有下一页：页码不前进，有消息就提示
            if (!TextUtils.isEmpty(listDataBean.getMsg())) {
                showToast(listDataBean.getMsg());
            }
            return;
        }
        // The counter advances only here, after a successful and non-empty reply.
        mCurPage = mRequestPage;
        if (mRequestPage == 1) {
            onRefreshResult(listDataBean.getData());
        } else {
            onLoadNextResult(listDataBean.getData());
        }
    }

    /**
     * Toast and progress work only when the host is a BaseActivity; otherwise they do nothing.
     */
    public void showToast(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    public void showProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void dismissProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }
}
