/*
 * Returns the system ANDROID_ID when it is non-empty. Otherwise it returns a random UUID kept in
 * private shared preferences, so the same fallback comes back on later calls.
 */
package com.lanletix.common.widget.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtility {

    /**
     * 设备id：ANDROID_ID，取不到时生成一个并保存
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("sp.name.device", Context.MODE_PRIVATE);
        id = sp.getString("sp.key.device.id", null);
        if (TextUtils.isEmpty(id)) {
            // With the dashes removed, the fallback is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the value is stored before it is returned.
            sp.edit().putString("sp.key.device.id", id).commit();
        }
        return id;
    }
}
