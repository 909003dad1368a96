/*
 * Completed-order list whose header shows an order count supplied by the creator. newInstance
 * stores the count under "q", onCreate reads it with 0 as the default, and onObtainHeaderView
 * writes it into the header text, so the header shows the given count rather than the number of
 * rows loaded. Only page 1 is fetched, through fetchCompleteOrder for the current user's id. Every
 * later page gets an empty result with code 1, so paging adds no rows.
 */
package com.lanletix.czyshop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanletix.common.widget.adapter.DividerItemDecoration;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.adapter.OrderAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;
import com.lanletix.czyshop.utility.Authority;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends BaseListFragment<OrderEntity> {
	private OrderAdapter mOrderAdapter;
	private TextView mOrderQuantityTextView;
	private int mCurOrderSum;

	public AllOrderFragment() {
	}

	public static AllOrderFragment newInstance(int quantity) {
		AllOrderFragment allOrderFragment = new AllOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("q", quantity);
		allOrderFragment.setArguments(bundle);
		return allOrderFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is non-null only when the fragment was created through newInstance, which
		// always sets a bundle.
		mCurOrderSum = getArguments().getInt("q", 0);
	}

	@Override
	public void onRequest(int curPage) {
		// For example, page 2 returns an empty list with code 1, so nothing is appended.
		if (curPage > 1) {
			ListDataBean<OrderEntity> orderEntityListDataBean = new ListDataBean<>();
			orderEntityListDataBean.setCode(1);
			orderEntityListDataBean.setMsg("");
			orderEntityListDataBean.setData(new ArrayList<OrderEntity>());
			deliveryRequestResult(orderEntityListDataBean);
		}else {
			Api.getInstance().fetchCompleteOrder(String.valueOf(Authority.getInstance(getContext()).getUserId()),
					new Callback<List<OrderEntity>>() {
						@Override
						public void onComplete(boolean success, String info, DataResponse<List<OrderEntity>> dataResponse) {
							deliveryRequestResult(success, info, dataResponse);
						}
					});
		}
	}

	@Override
	public void onRefreshResult(List<OrderEntity> datas) {
		mOrderAdapter.refreshData(datas);
	}

	@Override
	public void onLoadNextResult(List<OrderEntity> datas) {
		mOrderAdapter.appendData(datas);
	}

	@Override
	public RecyclerView.Adapter onObtainListAdapter() {
		// The adapter draws each row with the completed-order item layout.
		mOrderAdapter = new OrderAdapter(getContext(), 3, R.layout.item_order_complete, null);
		return mOrderAdapter;
	}

	@Override
	public RecyclerView.LayoutManager onObtainLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	public RecyclerView.ItemDecoration onObtainItemDecoration() {
		// A transparent divider drawable leaves spacing between the vertically stacked items.
		return new DividerItemDecoration(getContext(), getResources().getDrawable(R.drawable.divider_listview_transparent), LinearLayoutManager.VERTICAL);
	}

	@Override
	public View onObtainHeaderView() {
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_all_order_header, null);
		mOrderQuantityTextView = (TextView) headerView.findViewById(R.id.text_all_order_number);
		// The count is set once, when the header is built, and is not updated when the list
		// reloads.
		mOrderQuantityTextView.setText(String.valueOf(mCurOrderSum));
		return headerView;
	}
}
