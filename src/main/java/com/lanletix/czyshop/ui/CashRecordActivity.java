/*
 * Lists withdrawal records. openActivity starts this screen without expecting a result, and
 * onCreate sets the toolbar title and places a CashRecordFragment in the shared fragment
 * container.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.ui.fragment.CashRecordFragment;

/**
 * 提现记录
 */
public class CashRecordActivity extends BaseActivity {
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, CashRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * This screen binds no clicks of its own, so the override is left empty.
     */
    @Override
    public void onViewClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        getToolbar();
        setNavigationCenter("提现记录");

        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_common_fragment_container, CashRecordFragment.newInstance(), "CashRecordFragment")
                    .commit();
        }
    }
}
