/*
 * Hosts AccountDetailFragment in the shared fragment container under an income-detail title.
 * openActivity starts it without extras.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.ui.fragment.AccountDetailFragment;

public class AccountDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("收入明细");
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate. The tag
        // lets the fragment be found later.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fl_common_fragment_container, AccountDetailFragment.newInstance(), "AccountDetailFragment")
                    .commit();
        }
    }

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, AccountDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * No views are bound here, so the click handler is left empty.
     */
    @Override
    public void onViewClick(View v) {

    }
}
