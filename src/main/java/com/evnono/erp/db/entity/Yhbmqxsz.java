/*
 * Holds one user-to-department row from the server, pairing yhbh with bmbh and bmmc and carrying
 * the sfpszx value. It is stored in Room under a generated local id and exposes only getters.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 用户部门权限设置
 */
@Entity
public class Yhbmqxsz {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("YHBH")
    public String yhbh;
    @SerializedName("YHMC")
    public String yhmc;
    @SerializedName("BMBH")
    public String bmbh;
    @SerializedName("BMMC")
    public String bmmc;
    @SerializedName("SFPSZX")
    public String sfpszx;

    public String getYhbh() {
        return yhbh;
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
}
