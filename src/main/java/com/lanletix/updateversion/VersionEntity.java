/*
 * Holds one server-side version record in mutable fields behind getter/setter pairs, with no
 * validation.
 */
package com.lanletix.updateversion;

/**
 * 服务器上的版本
 */
public class VersionEntity {

    /**
     * 0 until set.
     */
    private int versionCode;
    private String versionName;
    /**
     * Null until set, like the other strings.
     */
    private String apkUrl;
    private String updateInfo;
    /**
     * False unless set.
     */
    private boolean isForceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
