/*
 * Holds two order counters as plain ints, today's count and the overall total, which stay 0 until
 * set.
 */
package com.lanletix.czyshop.entity;

public class OrderSumEntity {

    private int daycount; // 今天订单数
    private int tatol; // 订单总数

    public int getDaycount() {
        return daycount;
    }

    public void setDaycount(int daycount) {
        this.daycount = daycount;
    }

    public int getTatol() {
        return tatol;
    }

    public void setTatol(int tatol) {
        this.tatol = tatol;
    }
}
