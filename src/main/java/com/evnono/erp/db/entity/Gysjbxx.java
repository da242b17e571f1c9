/*
 * Maps one supplier row into Room, with number, full name, short name and pinyin; Room assigns the
 * local id on insert. Only the names and pinyin have getters, so gysbh is read from the field.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 供应商基本信息
 */
@Entity
public class Gysjbxx {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("GYSBH")
    public String gysbh; //供应商编号
    @SerializedName("GYSMC")
    public String gysmc; //供应商名称
    @SerializedName("JC")
    public String jc; //简称
    @SerializedName("PY")
    public String py; //拼音

    public String getGysmc() {
        return gysmc;
    }

    public String getJc() {
        return jc;
    }

    public String getPy() {
        return py;
    }
}
