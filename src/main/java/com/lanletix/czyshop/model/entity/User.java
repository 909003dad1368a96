/*
 * Account used both for the local login and as an item in the washer list. It has plain getters
 * and setters and Parcelable support so it can travel in intents, with its six string fields
 * written to the parcel in a fixed order.
 */
package com.lanletix.czyshop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地账号，也是洗车员列表的一项
 */
public class User implements Parcelable {

    private String id;
    private String avatar;
    private String nickname;
    private String mobile;
    private String password;
    private String chepai; // 车牌

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    /**
     * An explicit no-arg constructor is needed, because declaring User(Parcel) removes the
     * implicit one.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match User(Parcel) exactly: id, avatar, nickname, mobile, password,
        // chepai. A new field goes at the same position in both.
        dest.writeString(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        dest.writeString(this.chepai);
    }

    protected User(Parcel in) {
        // Reads in the same order writeToParcel wrote. A mismatch would shift every later value
        // into the wrong field.
        this.id = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.password = in.readString();
        this.chepai = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild User objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
