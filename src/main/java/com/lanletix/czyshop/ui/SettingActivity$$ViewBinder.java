/*
 * Binds SettingActivity's layout: two TextView fields are looked up and cast, and five clickable
 * views get listeners that all forward to the single onViewClick handler, which branches on the
 * clicked view's id. ButterKnife.bind in SettingActivity.onCreate calls this after setContentView,
 * so every id can be found; findRequiredView throws if one is missing from the layout. unbind
 * clears only the two fields and leaves the click listeners attached.
 */
package com.lanletix.czyshop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanletix.czyshop.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the activity itself, so each lookup searches its content view, and the
   * description string only appears in the error raised for a missing or mistyped view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_cache_size, "field 'mCacheSizeTextView'");
    target.mCacheSizeTextView = finder.castView(view, R.id.text_cache_size, "field 'mCacheSizeTextView'");
    view = finder.findRequiredView(source, R.id.label_is_upgrade, "field 'mVersionBadgeView'");
    target.mVersionBadgeView = finder.castView(view, R.id.label_is_upgrade, "field 'mVersionBadgeView'");
    view = finder.findRequiredView(source, R.id.rl_setting_clear_cache, "method 'onViewClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_about, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_check_, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_modif, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_logout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the views keep their listeners and still hold a reference to
   * target.
   */
  @Override public void unbind(T target) {
    target.mCacheSizeTextView = null;
    target.mVersionBadgeView = null;
  }
}
