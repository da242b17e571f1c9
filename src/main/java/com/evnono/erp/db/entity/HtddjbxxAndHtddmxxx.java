/*
 * Maps one row of a purchase-order header joined with its lines. Each row carries the order number
 * and remark along with the line's material fields, ordered quantity, price and received quantity.
 * querySql builds the parameterized server query. Rows come back sorted by ddh, so rows of one
 * order are next to each other and can be gathered into an OrderImportItem.
 */
package com.evnono.erp.db.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.util.ApiClient;

/**
 * 采购订单表头（htddjbxx）和明细（htddmxxx）连接后的一行
 */
public class HtddjbxxAndHtddmxxx implements Serializable {
    @SerializedName("DDH")
    public String ddh; //订单号
    @SerializedName("BZ")
    public String bz; //订单备注
    @SerializedName("YCLBH")
    public String yclbh;
    @SerializedName("YCLMC")
    public String yclmc;
    @SerializedName("SSLB")
    public String sslb;
    @SerializedName("GG")
    public String gg;
    @SerializedName("TM")
    public String tm;
    @SerializedName("DW")
    public String dw;
    @SerializedName("PY")
    public String py;
    @SerializedName("DHSL")
    public float dhsl; //订货数量
    @SerializedName("DHJ")
    public float dhj; //订货价
    @SerializedName("MXBY3")
    public float mxby3; //已入库数量

    /**
     * 部门向供应商订购、尚未入库完的订单明细，按订单号排列
     */
    public static String querySql(String department, String supplier) {
        // Only open lines come back: dhsl > isnull(mxby3, 0) treats a null received quantity as 0,
        // so a line ordered 10 with 4 received stays and one with 10 received drops out. The comma
        // join with a.ddh = b.ddh is an inner join, so orders without lines never appear.
        // Department and supplier are bound parameters.
        return ApiClient.sql("select a.ddh, a.bz, b.yclbh, b.yclmc, b.sslb, b.gg, b.tm, b.dw, b.py, b.dhsl, b.dhj, b.mxby3"
                + " from htddjbxx a, htddmxxx b where a.ddh = b.ddh and a.bmbh = ? and a.gysbh = ?"
                + " and b.dhsl > isnull(b.mxby3, 0) order by a.ddh|", department, supplier);
    }

    public String getDdh() {
        return ddh;
    }

    public String getBz() {
        return bz;
    }

    public String getYclbh() {
        return yclbh;
    }

    public String getYclmc() {
        return yclmc;
    }

    public String getSslb() {
        return sslb;
    }

    public String getGg() {
        return gg;
    }

    public String getTm() {
        return tm;
    }

    public String getDw() {
        return dw;
    }

    public String getPy() {
        return py;
    }

    public float getDhsl() {
        return dhsl;
    }

    public float getDhj() {
        return dhj;
    }

    public float getMxby3() {
        return mxby3;
    }
}
