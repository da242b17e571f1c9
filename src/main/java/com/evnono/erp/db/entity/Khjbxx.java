/*
 * Customer record stored by Room and filled by Gson from the JSON keys KHBH, KHMC, DJ and SSQY;
 * the getters only return those fields.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 客户基本信息
 */
@Entity
public class Khjbxx implements Serializable {
    /**
     * No JSON key maps to id, so a parsed row keeps 0, which Room treats as unset and replaces on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("KHBH")
    public String khbh; //客户编号
    @SerializedName("KHMC")
    public String khmc; //客户名称
    @SerializedName("DJ")
    public float dj; //客户单价
    @SerializedName("SSQY")
    public String ssqy; //所属区域

    public String getKhbh() {
        return khbh;
    }

    public String getKhmc() {
        return khmc;
    }

    public float getDj() {
        return dj;
    }

    public String getSsqy() {
        return ssqy;
    }
}
