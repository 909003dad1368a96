/*
 * Lets the signed-in user change their password. onCreate inflates the layout, binds views through
 * ButterKnife and titles the toolbar. On submit, onViewClick validates the three trimmed inputs
 * and then posts the old and new passwords to the account endpoint. The request is authenticated
 * with an MD5 of the stored user's username plus salt. On a server success it writes the new
 * password into the cached user through setPhone2AndSer and updateUser and closes the screen.
 * Otherwise it shows the server's message or a generic error, and the progress indicator is
 * dismissed in both callbacks.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 修改密码
 */
public class ModificationPasswordActivity extends BaseActivity {

    @Bind(R.id.input_modify_origin)
    EditText mOriginPasswordEditText;
    @Bind(R.id.input_modify_new)
    EditText mNewPasswordEditText;
    @Bind(R.id.input_modify_confirm)
    EditText mConfirmPasswordEditText;

    /**
     * Checks run in order (old empty, new empty, confirm empty, mismatch) and the first failure
     * stops the submit. For example, new " 123 " and confirm "123" both trim to "123" and pass.
     */
    @OnClick({R.id.button_modify_submit})
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.button_modify_submit) {
            final String originPassword = mOriginPasswordEditText.getText().toString().trim();
            final String newPassword = mNewPasswordEditText.getText().toString().trim();
            String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(originPassword)) {
                showToast("请填写原密码");
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                showToast("请填写新密码");
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                showToast("请确认新密码");
                return;
            }
            // A mismatch is flagged on the confirm field itself rather than as a toast, so the
            // user sees where to correct.
            if (!newPassword.equals(confirmPassword)) {
                mConfirmPasswordEditText.setError("密码不一致");
                return;
            }
            showProgress();
            // auth_password is derived from the stored username and salt, not from anything typed.
            // This assumes Authority already holds a logged-in user.
            String password = SecurityUtil.md5(Authority.getInstance(this).getUser().getUsername() + Authority.getInstance(this).getUser()
                    .getSalt());
            String passwordUrl = "http://api.shop.example/index.php?auth=YOUR_AUTH_KEY&s=member&c=account&m=password&auth_code=YOUR_AUTH_KEY&auth_uid=" + Authority.getInstance(this).getUserId() + "&auth_password=" + password;
            // By this point confirmPassword equals newPassword, so password1 and password2 always
            // carry the same value.
            OkHttpEx.post().url(passwordUrl)
                    .addParams("password", originPassword)
                    .addParams("password1", newPassword)
                    .addParams("password2", confirmPassword)
                    .enqueue(new OkCallback<String>(new OkTextParser()) {
                        @Override
                        public void onSuccess(int code, String body) {
                            dismissProgress();
                            // The reply's envelope decides the outcome: isSuccess selects the
                            // success path, otherwise getMsg is shown as the server wrote it.
                            BaseEntity baseEntity = JsonParse.gson.fromJson(body, BaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                showToast("修改成功");
                                UserEntity user = Authority.getInstance(ModificationPasswordActivity.this).getUser();
                                // newPassword is declared final so this callback can read it after
                                // onViewClick has returned.
                                user.setPhone2AndSer(newPassword);
                                Authority.getInstance(ModificationPasswordActivity.this).updateUser(user);
                                finish();
                            } else {
                                showToast(baseEntity.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A transport failure also dismisses the progress indicator, so it
                            // never stays up after either outcome.
                            dismissProgress();
                            showToast("服务器出错,请稍后再试!");
                        }
                    });
        }
    }

    /**
     * Started with plain startActivity, so no result reaches the caller.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, ModificationPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Must follow setContentView so the bound ids already exist in the inflated layout.
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("修改密码");
    }
}
