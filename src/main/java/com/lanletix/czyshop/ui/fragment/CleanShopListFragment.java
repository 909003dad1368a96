/*
 * Lists shops in a vertical list with dividers. A tapped shop is reported to the host, but only
 * when the host implements OnSelectShopListener. For page 1, onRequest asks Api for the shop list
 * with an empty string argument and passes the callback's outcome unchanged to
 * deliveryRequestResult. Later pages are answered at once with an empty successful result.
 * onRefreshResult and onLoadNextResult then fill the adapter that onObtainListAdapter creates.
 */
package com.lanletix.czyshop.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanletix.common.widget.adapter.DividerItemDecoration;
import com.lanletix.common.widget.adapter.MultiItemTypeAdapter;
import com.lanletix.czyshop.adapter.ShopCleanListAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.entity.ShopEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class CleanShopListFragment extends BaseListFragment<ShopEntity> {

    public static final String TAG = CleanShopListFragment.class.getSimpleName();
    private ShopCleanListAdapter mAdapter;
    /**
     * Set only in onAttach and only when the host context implements OnSelectShopListener; it
     * stays null for any other host, and row taps are then ignored.
     */
    private OnSelectShopListener listener;

    /**
     * Implemented by the host to receive the shop the user taps.
     */
    public interface OnSelectShopListener {
        void onSelectShop(ShopEntity shop);
    }

    public static CleanShopListFragment newInstance() {
        return new CleanShopListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof OnSelectShopListener) {
            listener = (OnSelectShopListener) context;
        }
    }

    @Override
    public void onRequest(int page) {
        // all shops come with the first page, later pages are empty
        if (page > 1) {
            ListDataBean<ShopEntity> listDataBean = new ListDataBean<ShopEntity>();
            listDataBean.setCode(1);
            listDataBean.setMsg("");
            listDataBean.setData(new ArrayList<ShopEntity>());
            // The early return keeps requests for page 2 and later from also reaching the network.
            deliveryRequestResult(listDataBean);
            return;
        }
        // The callback's success flag, message and response are forwarded untouched, so errors
        // surface however deliveryRequestResult reports them.
        Api.getInstance().fetchShopList("", new Callback<List<ShopEntity>>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<List<ShopEntity>> response) {
                deliveryRequestResult(isSuccess, msg, response);
            }
        });
    }

    @Override
    public void onRefreshResult(List<ShopEntity> data) {
        mAdapter.refreshData(data);
    }

    @Override
    public void onLoadNextResult(List<ShopEntity> data) {
        mAdapter.appendData(data);
    }

    @Override
    public RecyclerView.Adapter onObtainListAdapter() {
        mAdapter = new ShopCleanListAdapter(getContext());
        // A tap hands that row's ShopEntity to the host; a long press returns false, so it is not
        // consumed.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ShopEntity>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, ShopEntity o, int position) {
                if (listener != null) {
                    listener.onSelectShop(o);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ShopEntity o, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onObtainLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ItemDecoration onObtainItemDecoration() {
        // Rows are separated by a vertical-list divider.
        return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    public boolean isLoadMore() {
        // Load-more is enabled, but any request past page 1 is answered by the empty-list branch
        // in onRequest.
        return true;
    }
}
