/*
 * Binds a LoginActivity. bind finds the password and phone inputs by id, casts them and stores
 * them in target, then routes the submit button through a debouncing listener to onViewClick.
 * unbind nulls both fields.
 */
package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_login_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.input_login_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.input_login_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.input_login_phone, "field 'mPhone'");
    // The button is bound only for its click, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.btn_login_submit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPassword = null;
    target.mPhone = null;
  }
}
