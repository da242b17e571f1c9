/*
 * Holds one raw-material record as parsed from server JSON and kept in Room. The getters expose
 * the name, spec, both units and the unit conversion rate for display and entry screens.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 原材料基本信息
 */
@Entity
public class Ycljbxx implements Serializable {
    /**
     * Local Room key, generated on insert; it has no Gson key and is separate from the server's
     * yclbh.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("YCLBH")
    public String yclbh; //原材料编号
    @SerializedName("YCLMC")
    public String yclmc; //原材料名称
    @SerializedName("PY")
    public String py;
    @SerializedName("SSLB")
    public String sslb; //所属类别
    @SerializedName("GG")
    public String gg; //规格
    @SerializedName("TM")
    public String tm; //条码
    @SerializedName("DW")
    public String dw; //单位
    @SerializedName("DWZHL")
    public float dwzhl; //单位折换率
    @SerializedName("SYZJLDW")
    public String syzjldw; //辅单位
    @SerializedName("JJ")
    public float jj; //进价

    public String getYclmc() {
        return yclmc;
    }

    public String getGg() {
        return gg;
    }

    public String getDw() {
        return dw;
    }

    public float getDwzhl() {
        return dwzhl;
    }

    public String getSyzjldw() {
        return syzjldw;
    }
}
