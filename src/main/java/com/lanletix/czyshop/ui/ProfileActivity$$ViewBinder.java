/*
 * Binds the profile screen's three text views and two containers to ProfileActivity fields. It
 * routes clicks from the account-detail button, the withdrawals button and the order-detail label
 * into the single onViewClick, which tells them apart by view id. Each lookup uses
 * findRequiredView, so a missing id fails at bind time instead of leaving a null field. unbind
 * clears the five field references but leaves the click listeners attached.
 */
package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class ProfileActivity$$ViewBinder<T extends com.lanletix.czyshop.ui.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_profile_account_balance, "field 'mAccountBalanceTextView'");
    target.mAccountBalanceTextView = finder.castView(view, R.id.tv_profile_account_balance, "field 'mAccountBalanceTextView'");
    view = finder.findRequiredView(source, R.id.text_profile_order_sum, "field 'mOrderSumTextView'");
    target.mOrderSumTextView = finder.castView(view, R.id.text_profile_order_sum, "field 'mOrderSumTextView'");
    view = finder.findRequiredView(source, R.id.text_profile_order_sum_today, "field 'mOrderSumTodayTextView'");
    target.mOrderSumTodayTextView = finder.castView(view, R.id.text_profile_order_sum_today, "field 'mOrderSumTodayTextView'");
    view = finder.findRequiredView(source, R.id.rl_profile_top_container, "field 'mTopContainer'");
    // The container fields are typed as plain View, so the found view is assigned directly with no
    // castView.
    target.mTopContainer = view;
    view = finder.findRequiredView(source, R.id.rl_profile_center_container, "field 'mCenterContainer'");
    target.mCenterContainer = view;
    // These three views have no fields, and each gets its own debouncing listener. All three call
    // the same handler with the clicked view.
    view = finder.findRequiredView(source, R.id.button_profile_account_detail, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_profile_account_withdrawals, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_profile_order_detail_label, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the three click listeners remain on their views.
    target.mAccountBalanceTextView = null;
    target.mOrderSumTextView = null;
    target.mOrderSumTodayTextView = null;
    target.mTopContainer = null;
    target.mCenterContainer = null;
  }
}
