/*
 * Car-wash order holding customer, plate, parking spot, times and photo ids. All are read-only
 * strings except the washer's uploaded photo id.
 */
package com.lanletix.czyshop.entity;

/**
 * 洗车订单
 */
public class OrderEntity {

    private String id; // 订单id
    /**
     * Seconds stored as a string, so multiply by 1000 before using it as Java milliseconds.
     */
    private String inputtime; // 下单时间，秒
    private String title; // 客户名称
    private String phone; // 客户电话
    private String numberplates; // 车牌
    private String stopcarnum; // 车位号
    private String usecartime; // 用车时间
    private String cheliangweizhi; // 车辆位置
    private String stopcarphoto; // 停车照片id
    /**
     * The only long field and the only one with a setter. It holds 0 until set.
     */
    private long userUploadImageId; // 洗车员上传的照片id

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getNumberplates() {
        return numberplates;
    }

    public String getStopcarnum() {
        return stopcarnum;
    }

    public String getUsecartime() {
        return usecartime;
    }

    public String getCheliangweizhi() {
        return cheliangweizhi;
    }

    public String getStopcarphoto() {
        return stopcarphoto;
    }

    public long getUserUploadImageId() {
        return userUploadImageId;
    }

    public void setUserUploadImageId(long userUploadImageId) {
        this.userUploadImageId = userUploadImageId;
    }
}
