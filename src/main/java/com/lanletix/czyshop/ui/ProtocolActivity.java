/*
 * Displays the user-agreement layout under the shared toolbar with a centred title; openActivity
 * starts it with no extras and it returns no result.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        getToolbar();
        setNavigationCenter("用户协议");
    }

    @Override
    public void onViewClick(View v) {

    }
}
