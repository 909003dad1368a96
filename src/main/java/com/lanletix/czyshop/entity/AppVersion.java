/*
 * Read-only server version info with no setters: numeric code, display name, relative apk path and
 * update notes.
 */
package com.lanletix.czyshop.entity;

/**
 * 服务器的版本信息
 */
public class AppVersion {

    private int code; // 版本号
    private String name; // 版本名称
    private String url; // apk 相对地址
    private String content; // 更新内容

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
