/*
 * Read-only income entry holding a note, an amount and a time in seconds, all as strings.
 */
package com.lanletix.czyshop.entity;

/**
 * 收入明细
 */
public class DealRecordEntity {

    private String note; // 说明
    private String value; // 金额
    private String inputtime; // 时间，秒

    public String getNote() {
        return note;
    }

    public String getValue() {
        return value;
    }

    public String getInputtime() {
        return inputtime;
    }
}
