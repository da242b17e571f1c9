/*
 * Holds one detail row of the query built by BookingOrder2.querySql, read from JSON whose keys
 * match that query's column aliases. Numeric columns use Float wrappers, so a null value stays
 * null instead of turning into 0. A row comes from either of the query's two branches, so several
 * fields draw on different source columns by branch, and the fixed DDFS label tells the branches
 * apart.
 */
package com.evnono.erp.bean;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class DistributionQueryItem {
    @SerializedName("PSSQDBH")
    public String pssqdbh;
    @SerializedName("XH")
    public String xh;
    @SerializedName("DJZJM")
    public String djzjm;
    /**
     * Joined from JGSZ by matching the requesting department number prbmbh.
     */
    @SerializedName("BMMC")
    public String bmmc;
    @SerializedName("PRBMMC")
    public String prbmmc;
    @SerializedName("PRBMBH")
    public String prbmbh;
    /**
     * In the first branch, the text of PSBMMC before its first '-'; in the second, the stored
     * PCBMBH column.
     */
    @SerializedName("PCBMBH")
    public String pcbmbh;
    /**
     * In the first branch, the text of PSBMMC after its first '-', for example Main from W01-Main.
     */
    @SerializedName("PCBMMC")
    public String pcbmmc;
    @SerializedName("SDRQ")
    public LocalDateTime sdrq;
    @SerializedName("TM")
    public String tm;
    /**
     * Second-branch rows carry their JHBZ column here, since UNION ALL keeps the first branch's
     * names.
     */
    @SerializedName("BZ")
    public String bz;
    @SerializedName("YCLBH")
    public String yclbh;
    @SerializedName("YCLMC")
    public String yclmc;
    @SerializedName("SSLB")
    public String sslb;
    @SerializedName("PY")
    public String py;
    /**
     * Comes from YCLJBXX through a left join, so it is null when no material row passes that
     * branch's BY2 filter.
     */
    @SerializedName("YCLGG")
    public String yclgg;
    @SerializedName("LBMC")
    public String lbmc;
    @SerializedName("JHJEXJ")
    public Float jhjexj;
    @SerializedName("JHDJ")
    public Float jhdj;
    /**
     * The ordered amount: ZZDLDW in the first branch, JHSL in the second.
     */
    @SerializedName("ZZDLDW")
    public Float zzdldw;
    @SerializedName("DW")
    public String dw;
    /**
     * Delivered so far, from MXBY1 or MXBY7 by branch, with NULL turned into 0 by the query.
     */
    @SerializedName("YPSSL")
    public Float ypssl;
    /**
     * Selected from the same column as zzdldw in both branches.
     */
    @SerializedName("DQKCSL")
    public Float dqkcsl;
    /**
     * Text rather than a date, because both branches produce characters. The second branch uses
     * convert style 120, and the first takes 19 characters of JSR starting 19 positions before its
     * end.
     */
    @SerializedName("JHRQ")
    public String jhrq;
    /**
     * Taken from the detail GG in the first branch and from YCLJBXX by14 in the second.
     */
    @SerializedName("GG")
    public String gg;
    @SerializedName("DDFS")
    public String ddfs;
    /**
     * Ordered minus delivered while delivered is below ordered, otherwise 0; ordered 10 and
     * delivered 4 gives 6.
     */
    @SerializedName("QHSL")
    public Float qhsl;
    /**
     * YCLJBXX TM in the first branch; the detail row's own TM in the second.
     */
    @SerializedName("TM2")
    public String tm2;

    public String getPssqdbh() {
        return pssqdbh;
    }

    public void setPssqdbh(String pssqdbh) {
        this.pssqdbh = pssqdbh;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getDjzjm() {
        return djzjm;
    }

    public void setDjzjm(String djzjm) {
        this.djzjm = djzjm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getPrbmmc() {
        return prbmmc;
    }

    public void setPrbmmc(String prbmmc) {
        this.prbmmc = prbmmc;
    }

    public String getPrbmbh() {
        return prbmbh;
    }

    public void setPrbmbh(String prbmbh) {
        this.prbmbh = prbmbh;
    }

    public LocalDateTime getSdrq() {
        return sdrq;
    }

    public void setSdrq(LocalDateTime sdrq) {
        this.sdrq = sdrq;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYclbh() {
        return yclbh;
    }

    public void setYclbh(String yclbh) {
        this.yclbh = yclbh;
    }

    public String getYclmc() {
        return yclmc;
    }

    public void setYclmc(String yclmc) {
        this.yclmc = yclmc;
    }

    public String getSslb() {
        return sslb;
    }

    public void setSslb(String sslb) {
        this.sslb = sslb;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getYclgg() {
        return yclgg;
    }

    public void setYclgg(String yclgg) {
        this.yclgg = yclgg;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public Float getJhjexj() {
        return jhjexj;
    }

    public void setJhjexj(Float jhjexj) {
        this.jhjexj = jhjexj;
    }

    public Float getJhdj() {
        return jhdj;
    }

    public void setJhdj(Float jhdj) {
        this.jhdj = jhdj;
    }

    public Float getZzdldw() {
        return zzdldw;
    }

    public void setZzdldw(Float zzdldw) {
        this.zzdldw = zzdldw;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public Float getYpssl() {
        return ypssl;
    }

    public void setYpssl(Float ypssl) {
        this.ypssl = ypssl;
    }

    public Float getDqkcsl() {
        return dqkcsl;
    }

    public void setDqkcsl(Float dqkcsl) {
        this.dqkcsl = dqkcsl;
    }

    public String getJhrq() {
        return jhrq;
    }

    public void setJhrq(String jhrq) {
        this.jhrq = jhrq;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getDdfs() {
        return ddfs;
    }

    public void setDdfs(String ddfs) {
        this.ddfs = ddfs;
    }

    public Float getQhsl() {
        return qhsl;
    }

    public void setQhsl(Float qhsl) {
        this.qhsl = qhsl;
    }

    public String getTm2() {
        return tm2;
    }

    public void setTm2(String tm2) {
        this.tm2 = tm2;
    }

    public String getPcbmbh() {
        return pcbmbh;
    }

    public void setPcbmbh(String pcbmbh) {
        this.pcbmbh = pcbmbh;
    }

    public String getPcbmmc() {
        return pcbmmc;
    }

    public void setPcbmmc(String pcbmmc) {
        this.pcbmmc = pcbmmc;
    }

}
