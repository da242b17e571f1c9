/*
 * Maps one department into Room. Its distribution-center and ordering-store flags are text codes,
 * and JgszDao picks stores by sfjm = '1'. The checked flag is marked Ignore, so Room does not
 * store it and it only marks selection in memory. toString returns the name, so adapters that call
 * it show bmmc. toSql leaves the quoted list to BookingOrder2.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.evnono.erp.bean.BookingOrder2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 机构设置（部门）
 */
@Entity
public class Jgsz implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("BMBH")
    public String bmbh; //部门编号
    @SerializedName("BMMC")
    public String bmmc; //部门名称
    @SerializedName("SFPSZX")
    public String sfpszx; //是否配送中心
    @SerializedName("SFJM")
    public String sfjm; //是否订货门店
    @Ignore
    public boolean checked;

    /**
     * 部门编号的 SQL 列表，如 '01','02'
     */
    public static String toSql(List<Jgsz> list) {
        // Any quoting or escaping comes from BookingOrder2.getStringBuilder, not from this class.
        return BookingOrder2.getStringBuilder(list).toString();
    }

    public String getBmbh() {
        return bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public String getSfpszx() {
        return sfpszx;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Returns null when bmmc is not set.
        return bmmc;
    }
}
