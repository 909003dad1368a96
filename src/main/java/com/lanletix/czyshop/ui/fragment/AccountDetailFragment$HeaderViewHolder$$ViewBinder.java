/*
 * Fills AccountDetailFragment.HeaderViewHolder's balance text and deal-record label from the
 * header view given as source; the holder's constructor triggers this through ButterKnife.bind.
 * Both views are required, and unbind nulls both fields.
 */
package com.lanletix.czyshop.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanletix.czyshop.R;

public class AccountDetailFragment$HeaderViewHolder$$ViewBinder<T extends AccountDetailFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_cash_account_balance, "field 'mAccountBalanceTextView'");
    target.mAccountBalanceTextView = finder.castView(view, R.id.text_cash_account_balance, "field 'mAccountBalanceTextView'");
    view = finder.findRequiredView(source, R.id.label_deal_record, "field 'mDealRecordLabel'");
    target.mDealRecordLabel = finder.castView(view, R.id.label_deal_record, "field 'mDealRecordLabel'");
  }

  @Override public void unbind(T target) {
    target.mAccountBalanceTextView = null;
    target.mDealRecordLabel = null;
  }
}
