/*
 * Holds one picture cell's file path and key; an empty filtPath marks the add button.
 */
package com.example.mylibrary.bean;

/**
 * 反馈图片的一格：路径为空时是添加按钮
 */
public class ImageUploadData {
    public String filtPath;
    public String key;

    public String getFiltPath() {
        return filtPath;
    }

    public void setFiltPath(String filtPath) {
        this.filtPath = filtPath;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
