/*
 * Looks up the four TextViews of a cash-record row by id and assigns them to the matching
 * WalletHistoryAdapter.ViewHolder fields. unbind clears those fields again.
 */
package com.lanletix.czyshop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanletix.czyshop.R;

public class WalletHistoryAdapter$ViewHolder$$ViewBinder<T extends WalletHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout and names the quoted field in
    // its message. castView then casts the view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_cash_bank, "field 'bank'");
    target.bank = finder.castView(view, R.id.tv_cash_bank, "field 'bank'");
    view = finder.findRequiredView(source, R.id.tv_cash_money, "field 'money'");
    target.money = finder.castView(view, R.id.tv_cash_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.tv_cash_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_cash_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_cash_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_cash_date, "field 'date'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.bank = null;
    target.money = null;
    target.status = null;
    target.date = null;
  }
}
