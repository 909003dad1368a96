/*
 * Logs a user in. Once both inputs pass a non-empty check, login sends them through Api. On
 * success it stores the returned user together with the typed account and password text,
 * broadcasts ACTION_LOGIN_SUCCESS, opens the order list and closes itself. onCreate refills the
 * inputs from the stored user so a returning user can submit directly.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.keeplive.ActionBroadcastReceiver;
import com.lanletix.czyshop.model.entity.User;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.DataResponse;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.input_login_password)
    EditText mPassword;
    @Bind(R.id.input_login_phone)
    EditText mPhone;

    @OnClick(R.id.btn_login_submit)
    @Override
    public void onViewClick(View v) {
        // Password is checked before account, so with both empty the toast reports the missing
        // password.
        if (v.getId() == R.id.btn_login_submit) {
            if (TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                showToast("密码不能为空");
                return;
            }
            if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                showToast("账号不能为空");
                return;
            }
            login();
        }
    }

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("登录");

        // A null user leaves both inputs empty; otherwise the saved login account and the value
        // held in Phone2AndSer are filled back in.
        UserEntity user = Authority.getInstance(this).getUser();
        if (user != null) {
            mPhone.setText(user.getLoginAccount());
            mPassword.setText(user.getPhone2AndSer());
        }
    }

    private void login() {
        showProgress();
        // The callback reads the inputs again instead of capturing them, so the text present when
        // the response arrives is what gets stored.
        Api.getInstance().login(mPhone.getText().toString().trim(), mPassword.getText().toString().trim(), new com.lanletix.czyshop.net.Callback<UserEntity>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<UserEntity> response) {
                // Dismissing before branching clears the progress on both outcomes.
                dismissProgress();
                if (isSuccess) {
                    UserEntity user = response.data;
                    user.setLoginAccount(mPhone.getText().toString().trim());
                    user.setPhone2AndSer(mPassword.getText().toString().trim());
                    // The user is saved before the broadcast and the switch to the order list, so
                    // it is already stored when they happen.
                    Authority.getInstance(LoginActivity.this).updateUser(user);
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent(ActionBroadcastReceiver.ACTION_LOGIN_SUCCESS));

                    OrderListActivity.openActivity(LoginActivity.this);
                    finish();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void saveUserToLocal(User entity) {
        SharedPreferencesUtility.saveUser(this, entity);
    }
}
