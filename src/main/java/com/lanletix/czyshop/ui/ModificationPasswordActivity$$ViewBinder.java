/*
 * Binds the password-change screen's three input fields and its submit button to a
 * ModificationPasswordActivity instance. bind looks up each view by id with findRequiredView,
 * which fails if the layout lacks it. It casts the view and assigns it to the matching field.
 * Submit clicks go through a debouncing listener into the activity's onViewClick. unbind clears
 * only the three field references.
 */
package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class ModificationPasswordActivity$$ViewBinder<T extends com.lanletix.czyshop.ui.ModificationPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_modify_origin, "field 'mOriginPasswordEditText'");
    target.mOriginPasswordEditText = finder.castView(view, R.id.input_modify_origin, "field 'mOriginPasswordEditText'");
    view = finder.findRequiredView(source, R.id.input_modify_new, "field 'mNewPasswordEditText'");
    target.mNewPasswordEditText = finder.castView(view, R.id.input_modify_new, "field 'mNewPasswordEditText'");
    view = finder.findRequiredView(source, R.id.input_modify_confirm, "field 'mConfirmPasswordEditText'");
    target.mConfirmPasswordEditText = finder.castView(view, R.id.input_modify_confirm, "field 'mConfirmPasswordEditText'");
    // The submit button has no field; only a listener is attached, and it forwards the clicked
    // view so onViewClick can match its id.
    view = finder.findRequiredView(source, R.id.button_modify_submit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener stays on the button; unbind only drops the activity's references to the
    // inputs.
    target.mOriginPasswordEditText = null;
    target.mNewPasswordEditText = null;
    target.mConfirmPasswordEditText = null;
  }
}
