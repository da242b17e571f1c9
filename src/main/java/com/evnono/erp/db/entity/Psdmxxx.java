/*
 * Holds one line of a delivery document, either parsed from server JSON through the upper-case
 * Gson keys or built locally through of. Only the delivered quantity pssl can be changed after
 * construction; the other fields are read through getters.
 */
package com.evnono.erp.db.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配送单明细
 */
public class Psdmxxx implements Serializable {
    @SerializedName("PSDBH")
    public String psdbh;
    @SerializedName("XMBH")
    public String xmbh; //原材料编号
    @SerializedName("XMMC")
    public String xmmc; //原材料名称
    @SerializedName("SSLB")
    public String sslb; //所属类别
    @SerializedName("LBMC")
    public String lbmc; //类别名称
    @SerializedName("PY")
    public String py;
    @SerializedName("DW")
    public String dw;
    @SerializedName("TM")
    public String tm;
    @SerializedName("JHSL")
    public float jhsl; //应出数量
    @SerializedName("PSSL")
    public float pssl; //配送数量
    @SerializedName("JHDJ")
    public float jhdj; //单价

    /**
     * Builds a line from item data; psdbh and lbmc stay null and pssl stays 0 until setPssl is
     * called.
     */
    public static Psdmxxx of(String xmbh, String xmmc, String sslb, String py, String dw, String tm, float jhsl, float jhdj) {
        Psdmxxx item = new Psdmxxx();
        item.xmbh = xmbh;
        item.xmmc = xmmc;
        item.sslb = sslb;
        item.py = py;
        item.dw = dw;
        item.tm = tm;
        item.jhsl = jhsl;
        item.jhdj = jhdj;
        return item;
    }

    public String getXmmc() {
        return xmmc;
    }

    public String getSslb() {
        return sslb;
    }

    public String getLbmc() {
        return lbmc;
    }

    public String getDw() {
        // A null dw comes back as an empty string, so callers can display or concatenate it
        // without a null check.
        return dw == null ? "" : dw;
    }

    public float getJhsl() {
        return jhsl;
    }

    public float getPssl() {
        return pssl;
    }

    public void setPssl(float pssl) {
        this.pssl = pssl;
    }
}
