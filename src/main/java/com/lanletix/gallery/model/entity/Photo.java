/*
 * Holds the file path of one picture; the path is its only data.
 */
package com.lanletix.gallery.model.entity;

/**
 * 一张图片
 */
public class Photo {

    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
