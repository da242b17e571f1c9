/*
 * Describes an update with a version code, message, package URL and file name. It has only
 * getters, so its fields are filled directly or by a reflective parser.
 */
package com.evnono.erp.bean.other;

/**
 * 更新文件：最新版本号、说明、安装包地址和文件名
 */
public class Versions {
    public int versionCode;
    public String msg;
    public String url;
    public String name;

    public int getVersionCode() {
        return versionCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
