/*
 * Persists user and upgrade state in three private SharedPreferences files. The profile file keeps
 * one UserEntity as a Gson JSON string, which Authority reads and writes. The account file keeps a
 * separate User model as individual string keys, and an empty user id there marks the logged-out
 * state. The upgrade file keeps one boolean flag. All writes use commit, so each one finishes
 * synchronously before the method returns.
 */
package com.lanletix.czyshop.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.model.entity.User;

/**
 * sp保存信息
 */
public class SharedPreferencesUtility {

    /**
     * Keys in the SP_NAME_ACCOUNT file, used by saveUser, getUser and logout.
     */
    public final static String SP_KEY_USERNAME = "sp_key_username";
    public final static String SP_KEY_CHEPAI = "sp_key_chepai";
    public final static String SP_KEY_PASSWORD = "sp_key_password";
    public final static String SP_KEY_USERID = "sp_key_userid";
    public final static String SP_KEY_AVATAR = "sp_key_avatar";
    public final static String SP_KEY_NICK = "sp_key_nick";
    public final static String SP_NAME_ACCOUNT = "sp_name_account";

    /**
     * Upgrade flag file and key, used by isUpgrade and setUpgrade.
     */
    public final static String SP_NAME_UPGRADE = "sp.name.upgrade";
    public final static String SP_KEY_UPGRADE = "sp.key.upgrade";
    /**
     * File and key of the JSON profile, used by the UserEntity methods.
     */
    public final static String SP_NAME_PROFILE = "sp.name.profile";
    public final static String SP_KEY_PROFILE = "sp.key.profile";

    /**
     * 把json写入到sp
     *
     * @param context
     * @param json
     * @return
     */
    public static boolean saveUserWithJson(Context context, String json) {
        SharedPreferences sharedPreferences = context.getSharedPreferences
                (SP_NAME_PROFILE, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(SP_KEY_PROFILE, json);
        // commit returns false when the write fails, and that result is passed to the caller.
        return editor.commit();
    }

    /**
     * 把bean转换成json并保存
     *
     * @param context
     * @param user
     * @return
     */
    public static boolean saveUserWithEntity(Context context, UserEntity user) {
        // Gson writes a null entity as the text "null", which obtainUser later parses back to
        // null.
        String json = JsonParse.gson.toJson(user);
        return saveUserWithJson(context, json);
    }

    /**
     * 获取sp中的用户信息，并转换成bean
     *
     * @param context
     * @return
     */
    public static UserEntity obtainUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_PROFILE, Context
                .MODE_PRIVATE);
        // With no saved profile the default "" is parsed, and Gson returns null for empty input,
        // so Authority.isExistUser reports no user.
        String json = sharedPreferences.getString(SP_KEY_PROFILE, "");
        return JsonParse.gson.fromJson(json, UserEntity.class);
    }

    /**
     * 保存用户信息
     *
     * @param context
     * @param user
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences setting = context.getSharedPreferences(SP_NAME_ACCOUNT, Context
                .MODE_PRIVATE);
        Editor editor = setting.edit();
        // The mobile number is kept under the username key, and getUser maps it back to the mobile
        // field.
        editor.putString(SP_KEY_USERNAME, user.getMobile());
        editor.putString(SP_KEY_PASSWORD, user.getPassword());
        editor.putString(SP_KEY_USERID, user.getId());
        editor.putString(SP_KEY_AVATAR, user.getAvatar());
        editor.putString(SP_KEY_NICK, user.getNickname());
        editor.putString(SP_KEY_CHEPAI, user.getChepai());
        // The commit result is discarded here.
        editor.commit();
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        SharedPreferences setting = context.getSharedPreferences(SP_NAME_ACCOUNT, Context
                .MODE_PRIVATE);
        User user = null;
        String userId = setting.getString(SP_KEY_USERID, null);
        // A null or empty id, including the "" that logout writes, makes this return null even
        // though the other keys are still stored.
        if (!TextUtils.isEmpty(userId)) {
            user = new User();
            user.setId(setting.getString(SP_KEY_USERID, ""));
            user.setAvatar(setting.getString(SP_KEY_AVATAR, ""));
            user.setNickname(setting.getString(SP_KEY_NICK, ""));
            user.setMobile(setting.getString(SP_KEY_USERNAME, ""));
            user.setPassword(setting.getString(SP_KEY_PASSWORD, ""));
            user.setChepai(setting.getString(SP_KEY_CHEPAI, ""));
        }
        return user;
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void logout(Context context) {
        SharedPreferences setting = context.getSharedPreferences(SP_NAME_ACCOUNT, Context
                .MODE_PRIVATE);
        Editor editor = setting.edit();
        // Only the id is blanked; the avatar, nickname and other keys remain, but getUser returns
        // null because of the empty id.
        editor.putString(SP_KEY_USERID, "");
        editor.commit();
    }


    /**
     * 判断是否升级
     *
     * @param context
     * @return
     */
    public static boolean isUpgrade(Context context) {
        SharedPreferences setting = context.getSharedPreferences(SP_NAME_UPGRADE, Context
                .MODE_PRIVATE);
        // Returns false when the flag has never been set.
        return setting.getBoolean(SP_KEY_UPGRADE, false);
    }


    /**
     * 设置升级
     *
     * @param context
     * @param b
     */
    public static void setUpgrade(Context context, boolean b) {
        SharedPreferences setting = context.getSharedPreferences(SP_NAME_UPGRADE, Context
                .MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putBoolean(SP_KEY_UPGRADE, b);
        editor.commit();
    }
}
