package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.text_about_copy_right)
    TextView mCopyrightTextView;

    @Bind(R.id.text_about_version)
    TextView mVersionTextView;

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("关于");
        //设置版权信息
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year is read from the device clock at each creation and substituted into the
        // str_copyright format.
        mCopyrightTextView.setText(getString(R.string.str_copyright, year));

        //设置版本号
        try {
            // Looks up the app's own package. If the lookup throws NameNotFoundException, the
            // trace is printed and the version view keeps its layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 257);
            mVersionTextView.setText(getString(R.string.str_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_about_protocol)
    @Override
    public void onViewClick(View v) {
        // The protocol row is the only view bound to this handler, but the id check keeps other
        // views from triggering navigation.
        if(v.getId() == R.id.rl_about_protocol){
            ProtocolActivity.openActivity(this);
        }
    }
}
