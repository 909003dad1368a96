/*
 * Identifies a picture directory. Equality and hash use only dir, so two instances with the same
 * path but different names count as one map key.
 */
package com.lanletix.gallery.model.entity;

/**
 * 图片所在的文件夹，以路径区分
 */
public class PhotoFolder {

    private String dir;
    private String name;

    public PhotoFolder(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoFolder && dir.equals(((PhotoFolder) o).dir);
    }

    @Override
    public int hashCode() {
        return dir.hashCode();
    }
}
