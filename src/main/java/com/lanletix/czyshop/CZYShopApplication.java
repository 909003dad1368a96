/*
 * At process start it registers with Xiaomi push using the configured id and key, starts
 * DaemonService, and then initializes the Authority singleton with the application context.
 */
package com.lanletix.czyshop;

import android.app.Application;
import android.content.Intent;

import com.lanletix.czyshop.keeplive.DaemonService;
import com.lanletix.czyshop.utility.Authority;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 启动时注册推送、启动后台服务并读取已登录的用户
 */
public class CZYShopApplication extends Application {

    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        startService(new Intent(this, DaemonService.class));
        Authority.getInstance(this).initialize();
    }
}
