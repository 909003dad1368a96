/*
 * Withdraws money from the member's balance to a bank card. onViewClick checks every input and the
 * cached balance, then starts two chained posts: submitBankInfo sends the card details, and only
 * after the server accepts them does submitWithdrawalRequest send the amount. A success dialog
 * then either returns the amount to the caller as the result or opens the record screen. A text
 * watcher on the amount field limits input to one dot and two decimals. onDestroy hands the
 * activity to OkHttpProxy.cancel.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.net.OkHttpEx;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SecurityUtil;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 现金提现
 */
public class CashActivity extends BaseActivity {

    /**
     * Shows the balance cached on the stored user, formatted by setupBalance.
     */
    @Bind(R.id.text_cash_account_balance)
    TextView mCashAccountBalanceTextView;

    @Bind(R.id.edit_text_cash_account)
    EditText mCashAccountEditText;

    @Bind(R.id.edit_text_cash_bank_username)
    EditText mCashAccountUserNameEditText;

    @Bind(R.id.edit_text_cash_money)
    EditText mCashMoneyEditText;

    @Bind(R.id.edit_text_create_account_bank)
    EditText mCreateAccountBankEditText;

    @Bind(R.id.edit_text_cash_create_account_station)
    EditText mCreateAccountStation;

    /**
     * Checks the fields in a fixed order (bank, branch, card number, holder name, amount) and
     * stops at the first failure with one toast. The amount must parse as a double of at least 1
     * and not exceed the cached balance. For example, "0.5" is refused as too small and "abc"
     * lands in the catch. Input that passes every check starts the request chain in
     * submitBankInfo.
     */
    @OnClick(R.id.btn_cash_submit)
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.btn_cash_submit) {
            if (TextUtils.isEmpty(mCreateAccountBankEditText.getText().toString().trim())) {
                showToast("请填写开户行");
                return;
            }
            final String bank = mCreateAccountBankEditText.getText().toString().trim();

            if (TextUtils.isEmpty(mCreateAccountStation.getText().toString().trim())) {
                showToast("请填写开户网点");
                return;
            }
            final String branch = mCreateAccountStation.getText().toString().trim();


            if (TextUtils.isEmpty(mCashAccountEditText.getText().toString().trim())) {
                showToast("银行卡卡号不能为空");
                return;
            }
            final String account = mCashAccountEditText.getText().toString().trim();

            // isDigitsOnly refuses inner spaces or dashes such as "6222 0000"; the value is
            // already trimmed, so only inner characters matter.
            if (!TextUtils.isDigitsOnly(account)) {
                showToast("银行卡卡号只能为数字");
                return;
            }

            if (TextUtils.isEmpty(mCashAccountUserNameEditText.getText().toString().trim())) {
                showToast("银行卡持卡人姓名不能为空");
                return;
            }
            final String truename = mCashAccountUserNameEditText.getText().toString().trim();


            if (TextUtils.isEmpty(mCashMoneyEditText.getText().toString().trim())) {
                showToast("请输入提现金额");
                return;
            }
            final String money = mCashMoneyEditText.getText().toString().trim();

            try {
                double moneyDouble = Double.parseDouble(money);
                if (moneyDouble < 1) {
                    showToast("提现金额至少一元");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("金额格式不对");
                return;
            }

            UserEntity userEntity = Authority.getInstance(this).getUser();
            String originMoneyStr = userEntity.getMoney();
            // The balance compared here is the money string on the locally stored user, not a
            // fresh server value. For example, 200 against "150.00" stops with the
            // insufficient-balance toast.
            double originMoney = Double.parseDouble(originMoneyStr);
            if (originMoney < Double.parseDouble(money)) {
                showToast("余额不足");
                return;
            }

            submitBankInfo(bank, branch, account, truename, money);
        }
    }

    /**
     * Started for a result, so the caller can read the "money" extra that goBackWithResult sets
     * when the user confirms.
     */
    public static void openActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CashActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info_input);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("账户余额");
        setNavigationRight("提现记录");
        setNavigationRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordActivity.openActivity(CashActivity.this);
            }
        });

        // Prefills the bank, card number and branch that were saved on the user after an earlier
        // accepted bind; the holder name field is left empty.
        UserEntity userEntity = Authority.getInstance(this).getUser();
        mCreateAccountBankEditText.setText(userEntity.getCashBank());
        mCashAccountEditText.setText(userEntity.getCashBankAccount());
        mCreateAccountStation.setText(userEntity.getCashBankCreateStation());
        setupBalance(userEntity.getMoney());

        mCashMoneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            // Keeps the amount to at most one dot and two decimals. A lone "." is cleared, and
            // "1.2." is cut back to "1.2" at its last dot. "12.345" becomes "12.34" because a dot
            // at index 2 allows a length of up to 5. Each setText re-enters this method with the
            // shortened text, which then passes unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去除.后面超过两位后的数据
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().trim().contains(".") && s.toString().trim().length() == 1) {
                        mCashMoneyEditText.setText("");
                    } else if (s.toString().trim().contains(".") && s.toString().trim().length() > 1) {
                        int pointCount = 0;
                        for (int i = 0; i < s.toString().trim().length(); i++) {
                            if (".".equals(s.toString().trim().substring(i, i + 1))) {
                                pointCount++;
                            }
                        }
                        if (pointCount > 1) {
                            String subString = s.toString().trim().substring(0, s.toString().trim().lastIndexOf("."));
                            mCashMoneyEditText.setText(subString);
                            // Places the cursor after the shortened text so further typing appends
                            // to it.
                            mCashMoneyEditText.setSelection(subString.length());
                        }

                        // Reads the field again rather than s, because the branch above may have
                        // just replaced its text.
                        String money = mCashMoneyEditText.getText().toString().trim();
                        int pointPosition = money.lastIndexOf(".");
                        if (money.length() > (pointPosition + 3)) {
                            money = money.substring(0, pointPosition + 3);
                            mCashMoneyEditText.setText(money);
                            mCashMoneyEditText.setSelection( mCashMoneyEditText.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * First of the two chained posts: it sends bank, branch, card number and holder name. Only
     * when the server reports success does it copy bank, account and branch onto the stored user
     * and call submitWithdrawalRequest. The progress shown here stays up across both requests, and
     * each failure path in either method dismisses it.
     */
    private void submitBankInfo(final String bank, final String branch, final String account, final String truename, final String money) {
        showProgress();
        final UserEntity user = Authority.getInstance(this).getUser();
        // The auth_password query value is the MD5 of username followed by salt, sent together
        // with the uid. submitWithdrawalRequest builds it the same way.
        String auth_password = SecurityUtil.md5(user.getUsername() + user.getSalt());
        final String url = "http://shop.example/index.php?auth=YOUR_AUTH_KEY&s=member&app=cash&c=cash&m=my&auth_code=YOUR_AUTH_KEY&auth_uid="
                + user.getUid() + "&auth_password=" + auth_password;
        OkHttpEx.post()
                .url(url)

                .addParams("data[bank]", bank)
                .addParams("data[branch]", branch)
                .addParams("data[account]", account)
                .addParams("data[truename]", truename)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String result) {
                        Log.i("TAG", "submitBankInfo:" + result);
                        BaseEntity entity = JsonParse.gson.fromJson(result, BaseEntity.class);
                        if (entity.isSuccess()) {
                            user.setCashBank(bank);
                            user.setCashBankAccount(account);
                            user.setCashBankCreateStation(branch);
                            // Persisting the user here lets onCreate prefill these fields next
                            // time, even if the withdrawal post that follows fails.
                            Authority.getInstance(CashActivity.this).updateUser(user);

                            submitWithdrawalRequest(money);
                        } else {
                            dismissProgress();
                            showToast("绑定银行卡失败");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgress();
                        showToast("网络错误");
                    }
                });
    }

    /**
     * Second post: sends the amount with confirm set to "1", and re-reads the user instead of
     * reusing the one from submitBankInfo. Success opens the confirmation dialog, while a refusal
     * shows the server's own msg text.
     */
    private void submitWithdrawalRequest(final String money) {
        UserEntity user = Authority.getInstance(this).getUser();
        String auth_password = SecurityUtil.md5(user.getUsername() + user.getSalt());
        String url = "http://shop.example/index.php?auth=YOUR_AUTH_KEY&s=member&app=cash&c=cash&m=add&auth_code=YOUR_AUTH_KEY&auth_uid="
                + user.getUid() + "&auth_password=" + auth_password;
        OkHttpEx.post()
                .url(url)
                .addParams("money", money)
                .addParams("confirm", "1")
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String result) {
                        Log.i("TAG", "submitWithdrawalRequest:" + result);
                        dismissProgress();
                        BaseEntity entity = JsonParse.gson.fromJson(result, BaseEntity.class);
                        if (entity.isSuccess()) {
                            showWithdrawalSuccess(money);
                        } else {
                            showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgress();
                        showToast("网络出错,提现失败,请重试!");
                    }
                });
    }

    /**
     * Either dialog button sets this before acting. The dismiss listener also runs after a button
     * closes the dialog, and this flag keeps it from finishing the activity a second time.
     */
    boolean isManualAction;

    /**
     * Offers two exits. Confirm returns RESULT_OK with the amount. The record button broadcasts
     * the amount, opens CashRecordActivity and finishes without calling setResult, so the caller
     * gets the default cancelled result. Closing the dialog any other way, such as with back,
     * returns the amount as confirm does.
     */
    private void showWithdrawalSuccess(final String money) {
        AlertDialog dialog = new AlertDialog.Builder(CashActivity.this)
                .setMessage("提现申请已经成功提交,我们将在五个工作日之后处理完成")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isManualAction = true;
                        goBackWithResult(money);
                    }
                })
                .setNegativeButton("查看记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isManualAction = true;
                        Intent intent = new Intent();
                        // Local broadcast carrying the amount string under "extra.money" for
                        // receivers registered on "action.money".
                        intent.setAction("action.money");
                        intent.putExtra("extra.money", money);
                        LocalBroadcastManager.getInstance(CashActivity.this).sendBroadcast(intent);
                        CashRecordActivity.openActivity(CashActivity.this);
                        finish();
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isManualAction) {
                    goBackWithResult(money);
                }
            }
        });
        dialog.show();
    }

    /**
     * Puts the amount string under "money" with RESULT_OK and closes; used by the confirm button
     * and by dismissal without a button.
     */
    private void goBackWithResult(String money) {
        Intent intent = new Intent();
        intent.putExtra("money", money);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the string as stored, only prefixed; for example "150.00" appears as "¥ 150.00".
     */
    private void setupBalance(String balance) {
        mCashAccountBalanceTextView.setText("¥ " + balance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpProxy.cancel(this);
    }
}
