/*
 * Holds one category filter entry: the category code, the display name and a selected flag that
 * starts false and is changed through setCheck.
 */
package com.evnono.erp.bean;

/**
 * 类别筛选项：类别编号（"all" 为全部）和名称
 */
public class RvItemSub {
    public String sslb;
    public String name;
    public boolean check;

    public RvItemSub(String sslb, String name) {
        this.sslb = sslb;
        this.name = name;
    }

    public String getSslb() {
        return sslb;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
