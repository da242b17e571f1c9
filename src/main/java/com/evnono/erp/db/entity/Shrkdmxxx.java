/*
 * Holds one line of a purchase stock-in document, as parsed from server JSON or kept in Room under
 * its own id. jbid ties a local line to its local header, and rkdbh to the server header.
 * Shrkdjbxx.saveSql reads these fields directly to build its insert, and computeXj derives the
 * subtotal from quantity and price.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 采购入库单明细
 */
@Entity
public class Shrkdmxxx implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Links the line to a local Shrkdjbxx id; it has no Gson key, so it is never filled from
     * server JSON.
     */
    public int jbid; //本地表头 id
    @SerializedName("RKDBH")
    public String rkdbh;
    @SerializedName("YCLBH")
    public String yclbh; //原材料编号
    @SerializedName("YCLMC")
    public String yclmc; //原材料名称
    @SerializedName("SSLB")
    public String sslb;
    @SerializedName("GG")
    public String gg;
    @SerializedName("TM")
    public String tm;
    @SerializedName("DW")
    public String dw;
    @SerializedName("DWZHL")
    public float dwzhl;
    @SerializedName("DHSL")
    public float dhsl; //订货数量
    @SerializedName("DBZSL")
    public float dbzsl; //单位一数量
    @SerializedName("XBZSL")
    public float xbzsl; //单位二数量
    @SerializedName("CGSL")
    public float cgsl; //采购数量（按单位一合计）
    @SerializedName("CGJG")
    public float cgjg; //采购单价
    @SerializedName("JYFJJ")
    public float jyfjj;
    @SerializedName("MXBY4")
    public float mxby4;
    @SerializedName("PY")
    public String py;
    @SerializedName("XJ")
    public float xj; //小计

    /**
     * 小计 = 采购数量 × 单价，保留两位
     */
    public void computeXj() {
        // String.valueOf gives the float's short decimal text, so the product uses the digits as
        // shown, not the float's binary expansion; e.g. cgsl 2.5 and cgjg 3.333 give 8.3325,
        // rounded half up to 8.33. Call it again whenever cgsl or cgjg changes, since xj is not
        // updated by the setters.
        xj = new BigDecimal(String.valueOf(cgsl)).multiply(new BigDecimal(String.valueOf(cgjg)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public String getYclmc() {
        return yclmc;
    }

    public void setYclbh(String yclbh) {
        this.yclbh = yclbh;
    }

    public void setYclmc(String yclmc) {
        this.yclmc = yclmc;
    }

    public void setSslb(String sslb) {
        this.sslb = sslb;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setDwzhl(float dwzhl) {
        this.dwzhl = dwzhl;
    }

    public void setDhsl(float dhsl) {
        this.dhsl = dhsl;
    }

    public float getDbzsl() {
        return dbzsl;
    }

    public void setDbzsl(float dbzsl) {
        this.dbzsl = dbzsl;
    }

    public void setXbzsl(float xbzsl) {
        this.xbzsl = xbzsl;
    }

    public float getCgsl() {
        return cgsl;
    }

    public void setCgsl(float cgsl) {
        this.cgsl = cgsl;
    }

    public float getCgjg() {
        return cgjg;
    }

    public void setCgjg(float cgjg) {
        this.cgjg = cgjg;
    }

    public void setJyfjj(float jyfjj) {
        this.jyfjj = jyfjj;
    }

    public void setMxby4(float mxby4) {
        this.mxby4 = mxby4;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public float getXj() {
        return xj;
    }
}
