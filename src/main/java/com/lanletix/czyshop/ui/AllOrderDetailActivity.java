/*
 * Shows an all-orders title and hosts AllOrderFragment, passing along the order quantity the
 * caller supplied. openActivity stores that quantity in the "q" extra, and onCreate reads it back.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.ui.fragment.AllOrderFragment;

public class AllOrderDetailActivity extends BaseActivity {

    public static void openActivity(Activity activity, int orderQuantity) {
        Intent intent = new Intent(activity, AllOrderDetailActivity.class);
        // The key "q" has to match the one read in onCreate.
        intent.putExtra("q", orderQuantity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        getToolbar();
        setNavigationCenter("所有订单");
        // The fragment is added only when there is no saved state, so a recreation does not stack
        // a second copy. A missing "q" extra becomes 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_common_fragment_container,
                AllOrderFragment.newInstance(getIntent().getIntExtra("q", 0))).commit();
        }
    }

    @Override
    public void onViewClick(View v) {

    }
}
