/*
 * Two-step picker for transferring an order: it first lists shops, stacks a person list for the
 * chosen shop on top, and asks for confirmation once a person is picked. Confirming returns
 * RESULT_OK with "shopId" and "uid" extras under the caller's request code. The overload that
 * takes a Fragment starts the activity from that fragment, so the result is delivered to the
 * fragment's onActivityResult.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.entity.ShopEntity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.ui.fragment.CleanShopListFragment;
import com.lanletix.czyshop.ui.fragment.ShopPersonFragment;

public class ShopListActivity extends BaseActivity
		implements CleanShopListFragment.OnSelectShopListener, ShopPersonFragment.OnSelectPersonListener {
	public static void openActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ShopListActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openActivity(Activity activity, Fragment fragment, int requestCode) {
		Intent intent = new Intent(activity, ShopListActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		getToolbar();
		setNavigationCenter("订单转让");

		// After recreation the fragment manager restores the shop list by itself, so adding it
		// again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_common_fragment_container, CleanShopListFragment.newInstance(), CleanShopListFragment.TAG)
					.commit();
		}

	}


	@Override
	public void onViewClick(View v) {

	}

	@Override
	public void onSelectShop(ShopEntity shop) {
		// The person list is added over the shop list and put on the back stack, so pressing back
		// pops it and shows the shop list again.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_common_fragment_container, ShopPersonFragment.newInstance(String.valueOf(shop.getUid())))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onSelectPerson(final String shopId, final UserEntity user) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("你确认转单给" + user.getName() + "吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("shopId", shopId);
						// Both extras are strings: the user's numeric uid is converted to match
						// shopId.
						intent.putExtra("uid", String.valueOf(user.getUid()));
						setResult(RESULT_OK, intent);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}
}
