/*
 * Wallet transaction list built on a paged list base class that calls onRequest for each page.
 * Page 1 is fetched from the network, and every later page gets an empty successful result, so
 * loading more adds nothing. A header created in onObtainHeaderView shows the balance of the
 * locally stored user and is refreshed each time page 1 is requested, so that header must exist
 * before the first request. onRefreshResult replaces the adapter's rows, and onLoadNextResult
 * appends to them.
 */
package com.lanletix.czyshop.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.adapter.WalletRecordAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.DealRecordEntity;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;
import com.lanletix.czyshop.utility.Authority;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailFragment extends BaseListFragment<DealRecordEntity> {
	public static final String TAG = "AccountDetailFragment";

	private HeaderViewHolder mHeaderViewHolder;

	private WalletRecordAdapter mAdapter;


	public AccountDetailFragment() {
	}

	public static AccountDetailFragment newInstance() {
		Bundle bundle = new Bundle();
		AccountDetailFragment fragment = new AccountDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void fetchBalance() {
		// The balance comes from the cached user object, not from the network response, so it
		// shows the last saved value.
		mHeaderViewHolder.setupBalance(Authority.getInstance(getContext()).getUser().getMoney());
	}

	@Override
	public void onRequest(int curPage) {
		// Pages after the first return a synthetic result with code 1 and an empty list, for
		// example page 2 yields zero new rows.
		if (curPage > 1) {
			ListDataBean<DealRecordEntity> listDataBean = new ListDataBean<>();
			listDataBean.setData(new ArrayList<DealRecordEntity>());
			listDataBean.setMsg("");
			listDataBean.setCode(1);
			deliveryRequestResult(listDataBean);
		} else {
			Api.getInstance().fetchInMoneyDetail(Authority.getInstance(getContext()).getUser(), null, new Callback<List<DealRecordEntity>>() {
				@Override
				public void onComplete(boolean success, String info, DataResponse<List<DealRecordEntity>> dataResponse) {
					deliveryRequestResult(success, info, dataResponse);
				}
			});
			// The balance is set as soon as the request is sent, without waiting for the callback.
			fetchBalance();
		}
	}

	@Override
	public void onRefreshResult(List<DealRecordEntity> datas) {
		mAdapter.refreshData(datas);
	}

	@Override
	public void onLoadNextResult(List<DealRecordEntity> datas) {
		mAdapter.appendData(datas);
	}

	@Override
	public RecyclerView.Adapter onObtainListAdapter() {
		mAdapter = new WalletRecordAdapter(getContext());
		return mAdapter;
	}

	@Override
	public RecyclerView.LayoutManager onObtainLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	public RecyclerView.ItemDecoration onObtainItemDecoration() {
		// Returning null leaves the rows without a divider.
		return null;
	}

	@Override
	public View onObtainHeaderView() {
		// Inflating with a null parent ignores the header root's layout parameters.
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_account_detail_header, null);
		mHeaderViewHolder = new HeaderViewHolder(headerView);
		return headerView;
	}

	@Override
	public void setupRecyclerViewDecor(XRecyclerView rv) {
		super.setupRecyclerViewDecor(rv);
		rv.setBackgroundColor(getResources().getColor(R.color.colorBackground));
	}

	public static class HeaderViewHolder {
		@Bind(R.id.text_cash_account_balance)
		TextView mAccountBalanceTextView;
		@Bind(R.id.label_deal_record)
		TextView mDealRecordLabel;

		HeaderViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		public void setupBalance(String balance) {
			// The unit "元" is appended, so "12.50" shows as "12.50元".
			mAccountBalanceTextView.setText(balance + "元");
		}

		public void setupLabelStatus(String labelText) {
			mDealRecordLabel.setText(labelText);
		}
	}


}
