/*
 * Code and message fields shared by reply types. They are protected with no accessors, so
 * subclasses read them directly.
 */
package com.lanletix.czyshop.model.entity;

/**
 * 接口返回的公共字段
 */
public class BaseBean {

    protected int code;
    protected String msg;
}
