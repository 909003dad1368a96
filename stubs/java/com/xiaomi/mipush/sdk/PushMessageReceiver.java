/*
 * Stand-in for the Xiaomi push SDK (not to be had here): the app's receiver gets pass-through
 * messages and command results as broadcasts with the MiPushClient.ACTION_RECEIVE_MESSAGE action.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable payload = intent.getSerializableExtra(MiPushClient.EXTRA_PAYLOAD);
        if (payload instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) payload);
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        }
    }

    /** Called for a pass-through message; nothing to do by default. */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** Called with the result of registerPush; nothing to do by default. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /** Called with the result of any other command; nothing to do by default. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
