/*
 * Carries one shop's profile and lets Android pass it between components as a Parcelable. The
 * profile covers identity, contact numbers, photos, deposit, level, coordinates, opening hours,
 * distance and base washing price. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always be edited together. Every value except the int id and the photo list is kept as a String,
 * including coordinates, times and amounts.
 */
package com.lanletix.czyshop.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopEntity implements Parcelable {

    private int uid; // 店铺id
    private String name; // 店铺名称
    private String xianzhudizhi; // 现住地址
    private String sjbtt ;  // 商家暱称
    private String gongsilianxidianhua; // 公司联系电话
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so after a parcel round
     * trip this is an ArrayList whatever list type was set; a null list comes back as null.
     */
    private List<String> dianputupian; // 店铺图片
    private String phone; // 店铺电话号码
    private String money; // 保证金
    private String avatar_url; // 商家头像地址
    private String levelname; // 店铺级别
    private String zuobiaodizhi_lng; // 店铺经度
    private String zuobiaodizhi_lat; // 店铺纬度
    private String yystart; // 营业开始时间
    private String yyend; // 营业结束时间
    /**
     * Stored as text exactly as set; nothing in this class computes it from the coordinates.
     */
    private String distance; // 距离
    private String xichejiage; // 基础价格 洗车价格

    public String getXichejiage() {
        return xichejiage;
    }

    public void setXichejiage(String xichejiage) {
        this.xichejiage = xichejiage;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getZuobiaodizhi_lng() {
        return zuobiaodizhi_lng;
    }

    public void setZuobiaodizhi_lng(String zuobiaodizhi_lng) {
        this.zuobiaodizhi_lng = zuobiaodizhi_lng;
    }

    public String getZuobiaodizhi_lat() {
        return zuobiaodizhi_lat;
    }

    public void setZuobiaodizhi_lat(String zuobiaodizhi_lat) {
        this.zuobiaodizhi_lat = zuobiaodizhi_lat;
    }

    public String getYystart() {
        return yystart;
    }

    public void setYystart(String yystart) {
        this.yystart = yystart;
    }

    public String getYyend() {
        return yyend;
    }

    public void setYyend(String yyend) {
        this.yyend = yyend;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public List<String> getDianputupian() {
        return dianputupian;
    }

    public void setDianputupian(List<String> dianputupian) {
        this.dianputupian = dianputupian;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXianzhudizhi() {
        return xianzhudizhi;
    }

    public void setXianzhudizhi(String xianzhudizhi) {
        this.xianzhudizhi = xianzhudizhi;
    }

    public String getSjbtt() {
        return sjbtt;
    }

    public void setSjbtt(String sjbtt) {
        this.sjbtt = sjbtt;
    }

    public String getGongsilianxidianhua() {
        return gongsilianxidianhua;
    }

    public void setGongsilianxidianhua(String gongsilianxidianhua) {
        this.gongsilianxidianhua = gongsilianxidianhua;
    }

    /**
     * Leaves every field at its default (uid 0, all references null) so code can build the object
     * and fill it through the setters.
     */
    public ShopEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: uid first, then the strings and the photo list in
        // declaration order. The Parcel constructor must read the same types in the same sequence,
        // or every later field is read from the wrong position.
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.xianzhudizhi);
        dest.writeString(this.sjbtt);
        dest.writeString(this.gongsilianxidianhua);
        dest.writeStringList(this.dianputupian);
        dest.writeString(this.phone);
        dest.writeString(this.money);
        dest.writeString(this.avatar_url);
        dest.writeString(this.levelname);
        dest.writeString(this.zuobiaodizhi_lng);
        dest.writeString(this.zuobiaodizhi_lat);
        dest.writeString(this.yystart);
        dest.writeString(this.yyend);
        dest.writeString(this.distance);
        dest.writeString(this.xichejiage);
    }

    /**
     * Mirrors writeToParcel step by step; a new field has to be added at the same position in both
     * methods.
     */
    protected ShopEntity(Parcel in) {
        this.uid = in.readInt();
        this.name = in.readString();
        this.xianzhudizhi = in.readString();
        this.sjbtt = in.readString();
        this.gongsilianxidianhua = in.readString();
        this.dianputupian = in.createStringArrayList();
        this.phone = in.readString();
        this.money = in.readString();
        this.avatar_url = in.readString();
        this.levelname = in.readString();
        this.zuobiaodizhi_lng = in.readString();
        this.zuobiaodizhi_lat = in.readString();
        this.yystart = in.readString();
        this.yyend = in.readString();
        this.distance = in.readString();
        this.xichejiage = in.readString();
    }

    /**
     * Android's unparceling looks up this static field by name to rebuild single ShopEntity
     * instances and arrays of them.
     */
    public static final Parcelable.Creator<ShopEntity> CREATOR = new Parcelable.Creator<ShopEntity>() {
        @Override
        public ShopEntity createFromParcel(Parcel source) {
            return new ShopEntity(source);
        }

        @Override
        public ShopEntity[] newArray(int size) {
            return new ShopEntity[size];
        }
    };
}
