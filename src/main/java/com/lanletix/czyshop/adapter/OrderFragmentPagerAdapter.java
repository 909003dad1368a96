/*
 * Pager adapter for the order-list fragments: it passes them to the base pager and supplies the
 * tab titles new, in progress and completed.
 */
package com.lanletix.czyshop.adapter;

import android.support.v4.app.FragmentManager;

import com.lanletix.czyshop.base.BaseFragmentPagerAdapter;
import com.lanletix.czyshop.ui.fragment.OrderListFragment;

import java.util.List;

/**
 * 订单Adapter
 */
public class OrderFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    String[] title = new String[]{"新订单", "处理中","已完成"};
    public OrderFragmentPagerAdapter(FragmentManager fm, List<OrderListFragment> fragments) {
        super(fm, fragments);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so at most three fragments can be titled. Position 3 or
        // higher throws ArrayIndexOutOfBoundsException.
        return title[position];
    }
}
