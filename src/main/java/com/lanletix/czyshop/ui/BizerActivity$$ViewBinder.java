/*
 * Binds BizerActivity's ListView and SwipeRefreshLayout by id. findRequiredView fails when either
 * view is missing from the layout. unbind sets both fields back to null.
 */
package com.lanletix.czyshop.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanletix.czyshop.R;

public class BizerActivity$$ViewBinder<T extends BizerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_common, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_common, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout_common, "field 'mSwipeRefreshlayout'");
    target.mSwipeRefreshlayout = finder.castView(view, R.id.swiperefreshlayout_common, "field 'mSwipeRefreshlayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshlayout = null;
  }
}
