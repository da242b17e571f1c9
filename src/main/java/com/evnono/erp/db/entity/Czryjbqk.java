/*
 * Maps one user row copied from the server into Room. The local id is assigned by Room on insert,
 * and the stop flag is a text code rather than a boolean. Getters expose each server field,
 * including the stored login password.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 操作人员（用户）
 */
@Entity
public class Czryjbqk {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("YHBH")
    public String yhbh; //用户编号
    @SerializedName("YHMC")
    public String yhmc; //用户名称
    @SerializedName("DLBH")
    public String dlbh; //登录编号
    @SerializedName("DLMM")
    public String dlmm; //登录密码
    @SerializedName("SFTY")
    public String sfty; //是否停用

    public String getYhbh() {
        return yhbh;
    }

    public String getYhmc() {
        return yhmc;
    }

    public String getDlbh() {
        return dlbh;
    }

    public String getDlmm() {
        return dlmm;
    }

    public String getSfty() {
        return sfty;
    }
}
