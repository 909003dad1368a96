/*
 * Lists the people of one shop, identified by the shopId argument. When the host implements
 * OnSelectPersonListener, a tapped person is reported to it together with that shop id. For page
 * 1, onRequest asks Api for the shop's people with an empty second argument and forwards the
 * outcome to deliveryRequestResult. Later pages get an empty successful result at once.
 * onRefreshResult and onLoadNextResult fill the adapter that onObtainListAdapter creates.
 */
package com.lanletix.czyshop.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lanletix.common.widget.adapter.MultiItemTypeAdapter;
import com.lanletix.czyshop.adapter.PersonListAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopPersonFragment extends BaseListFragment<UserEntity> {

    /**
     * Read from the arguments in onCreate; it stays null if the fragment was built without them.
     */
    private String shopId;
    private PersonListAdapter mAdapter;
    /**
     * Set in onAttach only when the host implements OnSelectPersonListener; otherwise it stays
     * null and taps are dropped.
     */
    private OnSelectPersonListener listener;

    /**
     * The host receives both the shop id and the person, so one handler can serve several shops.
     */
    public interface OnSelectPersonListener {
        void onSelectPerson(String shopId,UserEntity user);
    }

    /**
     * The shop id is stored in the arguments Bundle, so onCreate can read it back after
     * recreation.
     */
    public static ShopPersonFragment newInstance(String shopId) {
        ShopPersonFragment fragment = new ShopPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof OnSelectPersonListener) {
            listener = (OnSelectPersonListener) context;
        }
    }

    @Override
    public void onRequest(int page) {
        // all washers of the shop come with the first page, later pages are empty
        if (page > 1) {
            ListDataBean<UserEntity> listDataBean = new ListDataBean<UserEntity>();
            listDataBean.setCode(1);
            listDataBean.setMsg("");
            listDataBean.setData(new ArrayList<UserEntity>());
            deliveryRequestResult(listDataBean);
            // The early return keeps later pages from reaching the network.
            return;
        }
        // The request uses whatever shopId onCreate read, so onCreate must have run first.
        Api.getInstance().fetchShopPerson(shopId, "", new Callback<List<UserEntity>>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<List<UserEntity>> response) {
                deliveryRequestResult(isSuccess, msg, response);
            }
        });
    }

    @Override
    public void onRefreshResult(List<UserEntity> data) {
        mAdapter.refreshData(data);
    }

    @Override
    public void onLoadNextResult(List<UserEntity> data) {
        mAdapter.appendData(data);
    }

    @Override
    public RecyclerView.Adapter onObtainListAdapter() {
        // Unlike the other list adapters, this one is also given the fragment itself.
        mAdapter = new PersonListAdapter(getContext(),this);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<UserEntity>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, UserEntity o, int position) {
                // The log prints true when no host listener is set, meaning the tap will be
                // ignored.
                Log.i("TAG","listener="+(listener==null));
                // The shop id goes back with the person so the host knows which shop the choice
                // belongs to.
                if (listener != null)
                    listener.onSelectPerson(shopId,o);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, UserEntity o, int position) {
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
        // Returning null means no divider or other decoration is added between rows.
        return null;
    }

    @Override
    public boolean isLoadMore() {
        // Load-more is enabled, but any page past the first is answered with the empty list built
        // in onRequest.
        return true;
    }
}
