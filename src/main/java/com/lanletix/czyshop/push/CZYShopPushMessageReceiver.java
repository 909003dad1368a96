/*
 * Handles Xiaomi push callbacks for the shop app. Registration results and set-alias command
 * results are only logged, and on success the first command argument is stored in mRegId. A
 * pass-through message posts a new-order notification that opens OrderListActivity, but only when
 * Authority reports a user. The receiver's fields live per instance, while the static notifyId is
 * shared by all instances in the process.
 */
package com.lanletix.czyshop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.utility.Authority;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class CZYShopPushMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Shared counter for notification ids, starting at 0 in each process. Each notification takes
     * the current value and then bumps it, so a later order never replaces an earlier one.
     */
    private static int notifyId = 0;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.i("TAG", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Uses the first argument, or null when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded. Any other code is logged as a
            // failure.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "成功";
            } else {
                log = "失败";
            }
        } else {
            // For any command other than register, the log line is the message's reason text.
            log = message.getReason();
        }
        Log.i("TAG", log);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        // When isExistUser is false, the message is dropped without a notification.
        if (Authority.getInstance(context).isExistUser()) {
            miPushMessage.getContent();
            // The topic takes precedence, and the alias is read only when the topic is empty.
            if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
                mTopic = miPushMessage.getTopic();
            } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
                mAlias = miPushMessage.getAlias();
            }

            Intent intent = new Intent(context, OrderListActivity.class);
            // CLEAR_TOP reuses an OrderListActivity already in the task and clears the activities
            // above it. The "newOrder" extra marks this launch as coming from a push.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("message", "newOrder");
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, whose extras are replaced by the latest intent. AutoCancel removes
            // the notification when it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setTicker("订单提醒")
                    .setContentTitle("订单提醒")
                    .setContentText("有一个新订单来了")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The post-increment gives the first message id 0 and the second id 1.
            nm.notify(notifyId++, builder.build());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Starts empty, so commands other than set-alias log an empty status followed by the first
        // argument.
        String log = "";
        if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success the first argument is stored in mRegId, as it is for registration.
                mRegId = cmdArg1;
                log = "设置别名成功";
            } else {
                log = "设置别名失败";
            }
        }
        Log.i("TAG", "别名设置回调:" + log + "别名是:" + cmdArg1);
    }
}
