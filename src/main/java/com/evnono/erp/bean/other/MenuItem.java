/*
 * Pairs a menu entry's background and icon resource ids with its label. The fields are public, but
 * in this class only the constructor sets them.
 */
package com.evnono.erp.bean.other;

/**
 * 菜单项：背景、图标、名称
 */
public class MenuItem {
    public int bgResId;
    public int logoResId;
    public String name;

    public MenuItem(int bgResId, int logoResId, String name) {
        this.bgResId = bgResId;
        this.logoResId = logoResId;
        this.name = name;
    }

    public int getBgResId() {
        return bgResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public String getName() {
        return name;
    }
}
