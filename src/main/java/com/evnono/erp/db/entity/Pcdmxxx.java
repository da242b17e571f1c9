/*
 * Represents one stock-count line. It sits under its header's local Room id in jbid when stored
 * locally and under the header's pcdbh on the server. It carries material number, name, unit and
 * counted quantity, and pcsl is the only field with a setter.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 部门盘点单明细
 */
@Entity
public class Pcdmxxx implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Set from the id returned by PcdjbxxDao.insert; queryItems and deleteItems select on it.
     */
    public int jbid; //本地表头 id
    @SerializedName("PCDBH")
    public String pcdbh;
    @SerializedName("YCLBH")
    public String yclbh; //原材料编号
    @SerializedName("YCLMC")
    public String yclmc; //原材料名称
    @SerializedName("DW")
    public String dw;
    @SerializedName("PCSL")
    public float pcsl; //盘存数量

    public String getYclmc() {
        return yclmc;
    }

    public String getDw() {
        return dw;
    }

    public float getPcsl() {
        return pcsl;
    }

    public void setPcsl(float pcsl) {
        this.pcsl = pcsl;
    }
}
