/*
 * Maps a specification option from the GG column, plus a checked flag for selection that starts
 * false.
 */
package com.evnono.erp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 叫货单查询的规格选项
 */
public class Kz {
    @SerializedName("GG")
    public String gg;
    public boolean checked;

    public String getGg() {
        return gg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
