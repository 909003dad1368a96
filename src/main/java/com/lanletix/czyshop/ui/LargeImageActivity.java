/*
 * Full-screen image viewer. openActivity passes image URLs in the urls extra. onCreate feeds them
 * to a ViewPager whose adapter creates one Glide-loaded ImageView per page and removes it when the
 * pager drops that page.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;

/**
 * 查看大图，左右滑动切换
 */
public class LargeImageActivity extends BaseActivity {

    /**
     * Use this to open the screen, so the extra key matches what onCreate reads.
     */
    public static void openActivity(Activity activity, String[] urls) {
        Intent intent = new Intent(activity, LargeImageActivity.class);
        intent.putExtra("urls", urls);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        getToolbar();
        setNavigationCenter("查看图片");
        final String[] urls = getIntent().getStringArrayExtra("urls");
        ((ViewPager) findViewById(R.id.viewpager_large_image)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives zero pages rather than a crash.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its own ImageView, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView per page, filled asynchronously by Glide and added to the
                // container before it is returned as the key.
                ImageView imageView = new ImageView(LargeImageActivity.this);
                Glide.with(LargeImageActivity.this).load(urls[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the ImageView that instantiateItem returned as this page's key.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Required by BaseActivity. This screen handles nothing here.
     */
    @Override
    public void onViewClick(View v) {

    }
}
