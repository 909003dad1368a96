/*
 * Base for every screen. It sets the layout's toolbar as the action bar with the built-in title
 * hidden, sets the centre title and the right-side text and click, and shows short toasts. It also
 * manages one lazily created progress dialog that cannot be cancelled and is dismissed on destroy.
 * Subclasses must implement onViewClick.
 */
package com.lanletix.czyshop.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanletix.czyshop.R;

/**
 * 所有页面的基类：布局中的 toolbar（中间标题、右侧文字和图标）、toast 和加载框
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public abstract void onViewClick(View v);

    /**
     * The layout must contain R.id.toolbar, so call this after setContentView. Hiding the built-in
     * title leaves text_navigation_center as the only title.
     */
    public Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        return toolbar;
    }

    public void setNavigationCenter(String title) {
        ((TextView) findViewById(R.id.text_navigation_center)).setText(title);
    }

    public void setNavigationRight(String text) {
        ((TextView) findViewById(R.id.text_navigation_right)).setText(text);
    }

    public void setNavigationRight(View.OnClickListener listener) {
        findViewById(R.id.text_navigation_right).setOnClickListener(listener);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        // The dialog is created once and reused. It ignores back and outside touches, so each
        // showProgress needs a matching dismissProgress.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a visible dialog from outliving the activity's window.
        dismissProgress();
        super.onDestroy();
    }
}
