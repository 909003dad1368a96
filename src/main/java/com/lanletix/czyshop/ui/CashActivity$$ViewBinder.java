/*
 * Connects a CashActivity to its layout. bind looks up each required view in source by id, casts
 * it and stores it in the matching target field, then routes the submit button to
 * target.onViewClick. unbind sets those same six fields back to null so the activity stops holding
 * the views.
 */
package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class CashActivity$$ViewBinder<T extends CashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the id is absent from source. A layout
    // missing any of these views therefore stops binding at the first one it lacks.
    view = finder.findRequiredView(source, R.id.text_cash_account_balance, "field 'mCashAccountBalanceTextView'");
    target.mCashAccountBalanceTextView = finder.castView(view, R.id.text_cash_account_balance, "field 'mCashAccountBalanceTextView'");
    view = finder.findRequiredView(source, R.id.edit_text_cash_account, "field 'mCashAccountEditText'");
    target.mCashAccountEditText = finder.castView(view, R.id.edit_text_cash_account, "field 'mCashAccountEditText'");
    view = finder.findRequiredView(source, R.id.edit_text_cash_bank_username, "field 'mCashAccountUserNameEditText'");
    target.mCashAccountUserNameEditText = finder.castView(view, R.id.edit_text_cash_bank_username, "field 'mCashAccountUserNameEditText'");
    view = finder.findRequiredView(source, R.id.edit_text_cash_money, "field 'mCashMoneyEditText'");
    target.mCashMoneyEditText = finder.castView(view, R.id.edit_text_cash_money, "field 'mCashMoneyEditText'");
    view = finder.findRequiredView(source, R.id.edit_text_create_account_bank, "field 'mCreateAccountBankEditText'");
    target.mCreateAccountBankEditText = finder.castView(view, R.id.edit_text_create_account_bank, "field 'mCreateAccountBankEditText'");
    view = finder.findRequiredView(source, R.id.edit_text_cash_create_account_station, "field 'mCreateAccountStation'");
    target.mCreateAccountStation = finder.castView(view, R.id.edit_text_cash_create_account_station, "field 'mCreateAccountStation'");
    view = finder.findRequiredView(source, R.id.btn_cash_submit, "method 'onViewClick'");
    // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a double tap on
    // the submit button calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mCashAccountBalanceTextView = null;
    target.mCashAccountEditText = null;
    target.mCashAccountUserNameEditText = null;
    target.mCashMoneyEditText = null;
    target.mCreateAccountBankEditText = null;
    target.mCreateAccountStation = null;
  }
}
