/*
 * Upload reply that adds the server's image id, read-only, to the common code and message.
 */
package com.lanletix.czyshop.entity;

/**
 * 图片上传结果，id 为服务器上的图片id
 */
public class UploadResultEntity extends BaseEntity {

    private long id;

    public long getId() {
        return id;
    }
}
