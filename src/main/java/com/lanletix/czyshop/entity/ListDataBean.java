/*
 * Server reply whose payload is a list. Code and message come from BaseEntity, and the list may be
 * null.
 */
package com.lanletix.czyshop.entity;

import java.util.List;

/**
 * 列表结果
 */
public class ListDataBean<T> extends BaseEntity {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
