/*
 * Common server reply with a code and a message. isSuccess is true only for code 1, so 0 or any
 * other value counts as failure.
 */
package com.lanletix.czyshop.entity;

/**
 * 服务器返回的公共结果，code 为 1 表示成功
 */
public class BaseEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
