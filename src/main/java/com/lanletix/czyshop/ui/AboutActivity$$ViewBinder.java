package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_about_copy_right, "field 'mCopyrightTextView'");
    target.mCopyrightTextView = finder.castView(view, R.id.text_about_copy_right, "field 'mCopyrightTextView'");
    view = finder.findRequiredView(source, R.id.text_about_version, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.text_about_version, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.rl_about_protocol, "method 'onViewClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
    // protocol screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCopyrightTextView = null;
    target.mVersionTextView = null;
  }
}
