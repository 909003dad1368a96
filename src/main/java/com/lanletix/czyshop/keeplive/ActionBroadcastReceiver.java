/*
 * Forwards each received broadcast to the one listener given at construction, passing the action
 * string and the intent's extras. obtainIntentFilter builds the filter to register it with, and
 * that filter matches only the login-success action. With a null listener, onReceive does nothing.
 */
package com.lanletix.czyshop.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class ActionBroadcastReceiver extends BroadcastReceiver {

    public final static String ACTION_LOGIN_SUCCESS = "action.login.success";

    private OnActionListener mListener;

    public IntentFilter obtainIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_SUCCESS);
        return intentFilter;
    }

    public ActionBroadcastReceiver(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onAction(intent.getAction(), intent.getExtras());
        }
    }

    public interface OnActionListener {
        void onAction(String action, Bundle extra);
    }
}
