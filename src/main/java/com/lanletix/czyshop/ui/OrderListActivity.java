/*
 * Serves as the signed-in home screen: onCreate first checks for a stored user and, if there is
 * none, opens login and finishes before any layout is built. Otherwise it builds three order-list
 * pages, hands them to a pager tied to the tab strip, and keeps them in mFragments so refreshAll
 * can reach each one. A "newOrder" push intent reloads all pages, and a RESULT_OK for request 101
 * marks the user as exited and goes back to login.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.adapter.OrderFragmentPagerAdapter;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.ui.fragment.OrderListFragment;
import com.lanletix.czyshop.utility.Authority;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页和订单列表：新订单、处理中、已完成；没有登录的用户转到登录页
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Tab order is the add order in onCreate. The list stays empty when onCreate leaves early for
     * login, and refreshAll then does nothing.
     */
    private List<OrderListFragment> mFragments = new ArrayList<>();

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Authority.getInstance(this).isExistUser()) {
            LoginActivity.openActivity(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_order_list);
        // The toolbar must be set up before setNavigationCenter and before the right-hand icon
        // below is looked up.
        getToolbar();
        setNavigationCenter(getString(R.string.app_name));
        ImageButton imageButton = (ImageButton) findViewById(R.id.img_navigation_right_icon);
        imageButton.setImageResource(R.drawable.default_head);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.openActivity(OrderListActivity.this);
            }
        });

        mFragments.add(OrderListFragment.newInstance(OrderListFragment.TYPE_NEW_ORDER));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.TYPE_RECEIVE_ORDER));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.TYPE_COMPLETE_ORDER));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_order_list);
        // With three pages the limit is 2, so all three pages stay created whichever tab is shown.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        viewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        ((TabLayout) findViewById(R.id.tablayout_order_list)).setupWithViewPager(viewPager);
    }

    /**
     * 推送的新订单通知打开时刷新
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling equals on the literal means a missing extra (null) just skips the refresh.
        if ("newOrder".equals(intent.getStringExtra("message"))) {
            refreshAll();
        }
    }

    /**
     * 重新加载三个列表
     */
    public void refreshAll() {
        for (OrderListFragment fragment : mFragments) {
            fragment.refresh();
        }
    }

    /**
     * 设置页退出登录后经个人中心返回 RESULT_OK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results fall through untouched. The exit status is
        // written before login opens and this screen finishes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Authority.getInstance(this).setUserIDWithExitStatus();
            LoginActivity.openActivity(this);
            finish();
        }
    }

    @Override
    public void onViewClick(View v) {

    }
}
