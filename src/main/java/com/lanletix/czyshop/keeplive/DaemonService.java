/*
 * Runs as a sticky foreground service and reacts to a login-success broadcast by reporting the
 * device identity to the server and binding a push alias. onCreate registers the receiver with the
 * local broadcast manager, with this service as its listener, and onDestroy unregisters it.
 * onStartCommand puts the service in the foreground with an empty Notification; on API 18 and
 * above it first starts InnerService. Both post-login steps read the current user from Authority.
 */
package com.lanletix.czyshop.keeplive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanletix.common.widget.utility.DeviceUtility;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.utility.Authority;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DaemonService extends Service implements ActionBroadcastReceiver.OnActionListener {

    private final static String TAG = DaemonService.class.getSimpleName();

    private ActionBroadcastReceiver mActionBroadcastReceiver;
    private Executor mExecutorThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Shared by DaemonService and InnerService, so both startForeground calls use the same
     * notification id.
     */
    private static final int DAEMON_SERVICE_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        mActionBroadcastReceiver = new ActionBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mActionBroadcastReceiver, mActionBroadcastReceiver.obtainIntentFilter());
        Log.i(TAG, "onCreate()#######");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActionBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mActionBroadcastReceiver);
        }
        Log.i(TAG, TAG + ":onDestroy()#######");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // JELLY_BEAN_MR2 is API 18. Below it the service goes foreground directly; from API 18 on,
        // InnerService is started before this service calls startForeground with the same id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(DAEMON_SERVICE_ID, new Notification());//API < 18 ，此方法能有效隐藏Notification上的图标
        } else {
            Intent innerIntent = new Intent(this, DaemonService.InnerService.class);
            startService(innerIntent);
            startForeground(DAEMON_SERVICE_ID, new Notification());
        }
        Log.i(TAG, TAG + ":onStartCommand()#######");
        return START_STICKY;//系统将会在service启动完成之后尝试重新创建service，但是不会重新传递使用过的Intent
    }

    /**
     * Goes foreground with DAEMON_SERVICE_ID and then stops itself within the same onStartCommand
     * call.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(DAEMON_SERVICE_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

    }

    /**
     * ActionBroadcastReceiver 回调
     */
    @Override
    public void onAction(String action, Bundle extra) {
        // Other actions are ignored. On login success the device id is sent to the server first,
        // and the push alias is set afterwards.
        if (ActionBroadcastReceiver.ACTION_LOGIN_SUCCESS.equals(action)) {
            upgradeUserWithDeviceID();
            bindAliasToPushService();
        }
    }

    private void bindAliasToPushService() {
        // The alias is the device id with the user's uid appended as text, e.g. id "abc" and uid
        // 42 give "abc42". This is the same string upgradeUserWithDeviceID sends as shebeiid, and
        // a logged-in user is needed because getUser() is dereferenced.
        MiPushClient.setAlias(this, DeviceUtility.getDeviceId(this) + Authority.getInstance(this).getUser().getUid(), null);
    }

    private void upgradeUserWithDeviceID() {
        UserEntity user = Authority.getInstance(this).getUser();
        HashMap<String, String> params = new HashMap<>();
        // Form keys use the data[...] style. The name field comes from getName and the phone field
        // from getUsername, and shebeitype is always the string 1.
        params.put("data[shebeiid]", DeviceUtility.getDeviceId(this) + user.getUid());
        params.put("data[shebeitype]", "1");
        params.put("data[name]", user.getName());
        params.put("data[phone]", user.getUsername());
        Log.i(TAG, "更新用户信息的参数:" + params.toString());
        // No callback is passed, so this method never learns whether the update succeeded.
        Api.getInstance().upgradeUserInfo(Authority.getInstance(this).getUser(), params);
    }
}
