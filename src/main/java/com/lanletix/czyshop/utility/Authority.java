/*
 * Holds the signed-in user as a process-wide singleton. It loads the user lazily from
 * SharedPreferencesUtility and writes every change back there. isExistUser fills the cached field
 * on first use, and each getter calls it before reading. updateUser merges an incoming entity with
 * the cached one and saves it, and signing out stores uid 0 so the user then counts as absent.
 */
package com.lanletix.czyshop.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanletix.czyshop.entity.UserEntity;

public class Authority {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile Authority sInstance;

    private Context context;
    private UserEntity user;

    private Authority(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in on the first call.
        this.context = context.getApplicationContext();
    }

    /**
     * Once the instance exists, the context passed in is ignored.
     */
    public static Authority getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Authority.class) {
                if (sInstance == null) {
                    sInstance = new Authority(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void initialize() {
        boolean isExist = isExistUser();
        Log.i("TAG", "initialize:" + isExist);
    }

    /**
     * 判断用户是否存在
     *
     * @return
     */
    public boolean isExistUser() {
        if (user == null) {
            // Storage is read only while nothing is cached; after that the in-memory user is
            // returned as is.
            user = SharedPreferencesUtility.obtainUser(context);
        }
        // A missing profile or a uid of 0 or less both count as no user.
        return user != null && user.getUid() > 0;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public long getUserId() {
        // Called only to load the cache; its boolean result is not checked here.
        isExistUser();
        return user.getUid();
    }

    public String getUserIdString() {
        isExistUser();
        return String.valueOf(user.getUid());
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserEntity getUser() {
        isExistUser();
        return user;
    }

    public void updateUser(UserEntity userEntity) {
        // A null entity or a uid of 0 or less is dropped, leaving both cache and storage
        // unchanged.
        if (userEntity == null || userEntity.getUid() <= 0) {
            return;
        }
        if (user != null && user.getUid() == userEntity.getUid()) {//如果信息没变则取缓存的信息
            // Example: the cache holds uid 7 with an account, and an incoming uid 7 has empty
            // account and phone fields, so the five account and bank fields are copied from the
            // cache before it is replaced.
            if (TextUtils.isEmpty(userEntity.getLoginAccount()) && TextUtils.isEmpty(userEntity.getPhone2AndSer())) {
                userEntity.setLoginAccount(user.getLoginAccount());
                userEntity.setPhone2AndSer(user.getPhone2AndSer());
                userEntity.setCashBank(user.getCashBank());
                userEntity.setCashBankAccount(user.getCashBankAccount());
                userEntity.setCashBankCreateStation(user.getCashBankCreateStation());
            }
        }

        this.user = userEntity;
        setUser(user);
    }

    /**
     * 保存用户信息
     */
    public void setUser(UserEntity user) {
        // Only storage is written; the cached user field is not replaced, so getUser keeps
        // returning the earlier object unless updateUser sets it.
        SharedPreferencesUtility.saveUserWithEntity(context, user);
    }

    public void setUserIDWithExitStatus() {
        // Signing out keeps the rest of the profile and persists uid 0, which isExistUser then
        // treats as absent.
        user.setUid(0);
        setUser(user);
    }
}
