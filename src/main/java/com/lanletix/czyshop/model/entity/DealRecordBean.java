/*
 * Immutable withdrawal record set in one constructor call with total, time, state string and
 * handling note.
 */
package com.lanletix.czyshop.model.entity;

/**
 * 提现记录，state: 1 处理中 2 成功 3 失败
 */
public class DealRecordBean {

    private String totalPrice;
    private String createTime;
    /**
     * State is a string, so compare with "1", "2" or "3". These codes differ from
     * CashRecordEntity's status values.
     */
    private String state;
    private String tackleContent; // 处理说明

    public DealRecordBean(String totalPrice, String createTime, String state, String tackleContent) {
        this.totalPrice = totalPrice;
        this.createTime = createTime;
        this.state = state;
        this.tackleContent = tackleContent;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }

    public String getTackleContent() {
        return tackleContent;
    }
}
