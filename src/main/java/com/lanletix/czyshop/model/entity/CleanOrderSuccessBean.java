/*
 * Extends BaseBean with a package-private list of CleanOrderBean items, read and replaced through
 * its getter and setter.
 */
package com.lanletix.czyshop.model.entity;

import java.util.ArrayList;

public class CleanOrderSuccessBean extends BaseBean {


    /**
     * 数据
     */
    ArrayList<CleanOrderBean> data;

    public ArrayList<CleanOrderBean> getData() {
        return data;
    }

    public void setData(ArrayList<CleanOrderBean> data) {
        this.data = data;
    }
}
