/*
 * Shows the user's account balance and order counts, and links to the full order list,
 * withdrawals, account detail and settings. onCreate starts two independent requests. fetchBalance
 * goes through Api, reveals the containers, shows the balance and stores the fresh user in
 * Authority. fetchOrderSum uses raw OkHttp and fills the two counters, also keeping the entity
 * that enables the order-detail link. A withdrawal can reduce the balance through the cash
 * screen's result or through a local broadcast, and both paths go to handleCashResultMoney, which
 * subtracts and clamps at zero.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.OrderSumEntity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;
import com.lanletix.czyshop.net.OkHttpEx;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.JsonParse;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

public class ProfileActivity extends BaseActivity {

    /**
     * Request code for CashActivity; a RESULT_OK reply must carry the withdrawn amount as the
     * "money" string extra.
     */
    private static final int REQUEST_CODE_CASH = 16;

    @Bind(R.id.tv_profile_account_balance)
    TextView mAccountBalanceTextView;
    @Bind(R.id.text_profile_order_sum)
    TextView mOrderSumTextView;
    @Bind(R.id.text_profile_order_sum_today)
    TextView mOrderSumTodayTextView;
    @Bind(R.id.rl_profile_top_container)
    View mTopContainer;
    @Bind(R.id.rl_profile_center_container)
    View mCenterContainer;

    private ActionBroadcastReceiver mActionBroadcastReceiver;
    /**
     * Null until fetchOrderSum succeeds; it gates the order-detail link and supplies its total.
     */
    private OrderSumEntity mCurOrderSumEntity;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        // Launched for result with code 101. onActivityResult passes RESULT_OK back up and
        // finishes when a child started with that same code returns RESULT_OK.
        activity.startActivityForResult(intent, 101);
    }

    @OnClick({R.id.button_profile_account_detail,
            R.id.button_profile_account_withdrawals,
            R.id.text_profile_order_detail_label
    })
    @Override
    public void onViewClick(View v) {
        // Taps on the order-detail label before the order sum arrives are silently ignored.
        if (v.getId() == R.id.text_profile_order_detail_label) {
            //全部订单，订单总数到了才能打开
            if (mCurOrderSumEntity != null) {
                AllOrderDetailActivity.openActivity(this, mCurOrderSumEntity.getTatol());
            }
        } else if (v.getId() == R.id.button_profile_account_withdrawals) {
            CashActivity.openActivity(this, REQUEST_CODE_CASH);
        } else if (v.getId() == R.id.button_profile_account_detail) {
            AccountDetailActivity.openActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("个人中心");
        // The right toolbar icon is not among the ButterKnife bindings, so it is looked up and
        // wired here by hand.
        ImageButton imageButton = (ImageButton) findViewById(R.id.img_navigation_right_icon);
        imageButton.setImageResource(R.drawable.ic_me_setting);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.openActivity(ProfileActivity.this);
            }
        });
        // Both requests run at the same time and may finish in either order; only fetchBalance
        // shows the progress indicator.
        fetchBalance();
        fetchOrderSum();
        mActionBroadcastReceiver = new ActionBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mActionBroadcastReceiver, mActionBroadcastReceiver.obtainIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached registration.
        if (mActionBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mActionBroadcastReceiver);
        }
    }

    private void fetchBalance() {
        showProgress();
        Api.getInstance().fetchUserInfo(Authority.getInstance(this).getUserIdString(), new Callback<UserEntity>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<UserEntity> response) {
                dismissProgress();
                // The two containers are made visible only after a successful balance fetch that
                // returned data.
                if (isSuccess) {
                    if (response.data != null) {
                        mTopContainer.setVisibility(View.VISIBLE);
                        mCenterContainer.setVisibility(View.VISIBLE);

                        setupMoney(response.data.getMoney());
                        Authority.getInstance(ProfileActivity.this).updateUser(response.data);
                    } else {
                        // A success reply with no user data is treated as a server fault, and the
                        // screen closes.
                        finish();
                        showToast("服务器出错,请稍后再试!");
                    }
                } else {
                    // On a failed request the screen stays open and shows the message from the
                    // callback.
                    showToast(msg);
                }
            }
        });
    }

    private void fetchOrderSum() {
        String orderSumUrl = "http://api.shop.example/index.php?auth=YOUR_AUTH_KEY&c=form_xiche&m=get_order_for_day&uid=" + Authority
                .getInstance(this).getUserId();
        OkHttpEx.getWithHeader().url(orderSumUrl).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String body) {
                Log.i("TAG", body);
                // The body is parsed twice: first as the status envelope, then the data object
                // extracted by getReturnDataJsonObjectString is parsed as the order sum.
                BaseEntity baseEntity = JsonParse.gson.fromJson(body, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    OrderSumEntity orderSumEntity = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonObjectString(body), OrderSumEntity.class);
                    setupOrderSum(orderSumEntity);
                } else {
                    Log.i("TAG", "获取订单总数失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // No progress to dismiss here, because fetchOrderSum never shows one.
                showToast("网络错误");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CASH && resultCode == RESULT_OK) {
            // This relies on the cash screen returning an Intent along with RESULT_OK.
            String reduceMoney = data.getStringExtra("money");
            if (!TextUtils.isEmpty(reduceMoney)) {
                handleCashResultMoney(reduceMoney);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, null);
            finish();
        }
    }

    /**
     * Example: stored money "100.5" and reduceMoney "20" give 80.5, shown as "¥80.5". With
     * reduceMoney "150" the result is -49.5, clamped to 0.0 and shown as "¥0.0". If either string
     * fails to parse, the exception is logged and the shown and stored balances stay unchanged.
     * The new value is written onto the user object that Authority returns.
     */
    private void handleCashResultMoney(String reduceMoney) {
        String money = Authority.getInstance(this).getUser().getMoney();
        try {
            double currentMoney = Double.parseDouble(money);
            double absMoney = Double.parseDouble(reduceMoney);
            double realMoney = currentMoney - absMoney;
            if (realMoney <= 0) {
                realMoney = 0;
            }
            Authority.getInstance(ProfileActivity.this).getUser().setMoney(String.valueOf(realMoney));
            setupMoney(String.valueOf(realMoney));
        } catch (Exception e) {
            Log.i("TAG", "string to double exception:" + e.getMessage());
        }
    }

    private void setupMoney(String money) {
        // The amount string is shown exactly as given, after a yuan sign, with no formatting.
        mAccountBalanceTextView.setText("¥" + money);
    }

    private void setupOrderSum(OrderSumEntity sumEntity) {
        // A null entity is ignored, so the counters and mCurOrderSumEntity keep their earlier
        // state.
        if (sumEntity != null) {
            mCurOrderSumEntity = sumEntity;
            mOrderSumTextView.setText(String.valueOf(sumEntity.getTatol()));
            mOrderSumTodayTextView.setText(String.valueOf(sumEntity.getDaycount()));
        }
    }

    /**
     * An inner (non-static) class, so it can call the activity's handleCashResultMoney. It expects
     * a local broadcast with ACTION_MONEY whose EXTRA_MONEY holds the amount to subtract.
     */
    public class ActionBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_MONEY = "action.money";
        public static final String EXTRA_MONEY = "extra.money";

        public IntentFilter obtainIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_MONEY);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MONEY.equals(intent.getAction())) {
                String money = intent.getStringExtra(EXTRA_MONEY);
                // A missing or empty amount is ignored and the balance is left untouched.
                if (!TextUtils.isEmpty(money)) {
                    handleCashResultMoney(money);
                }
            }
        }

    }

}
