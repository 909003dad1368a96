/*
 * Extends BaseBean with a private list of DealRecordBean items, read and replaced through its
 * getter and setter.
 */
package com.lanletix.czyshop.model.entity;

import java.util.ArrayList;

public class DealRecordSuccessBean extends BaseBean {

    /**
     * 数据
     */
    private ArrayList<DealRecordBean> data;

    public ArrayList<DealRecordBean> getData() {
        return data;
    }

    public void setData(ArrayList<DealRecordBean> data) {
        this.data = data;
    }
}
