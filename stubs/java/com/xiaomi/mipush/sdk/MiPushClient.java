/*
 * Stand-in for the Xiaomi push SDK (a push service that can't be had here): register and
 * set-alias answer at once, as command results broadcast to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_PAYLOAD = "mipush_payload";

    /** Registers the app; a missing app id or key is refused with result code 1. */
    public static void registerPush(Context context, String appId, String appKey) {
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        deliver(context, new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(UUID.randomUUID().toString()), ok ? 0 : 1, ok ? null : "invalid app id or key"));
    }

    /** Sets the alias; an empty alias is refused with result code 1. */
    public static void setAlias(Context context, String alias, String category) {
        boolean ok = !TextUtils.isEmpty(alias);
        deliver(context, new MiPushCommandMessage(COMMAND_SET_ALIAS,
                Collections.singletonList(alias), ok ? 0 : 1, ok ? null : "empty alias"));
    }

    /** Sends a message or command result to the app's receiver, as the push service would. */
    static void deliver(Context context, Serializable payload) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
