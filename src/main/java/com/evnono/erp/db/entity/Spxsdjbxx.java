/*
 * Holds a sales stock-out header and builds the SQL the app sends through ApiClient. The page
 * queries list headers by bmbh. saveSql writes a new header with its Spxsdmxxx lines, or replaces
 * the lines of an existing one, as one '|'-separated batch ending with a select of the stored
 * header. Values are collected in placeholder order, so any column change must move its value too.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ApiClient;

/**
 * 销售出库单表头（本地保存时存入 Room）
 */
@Entity
public class Spxsdjbxx extends Document {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("XSDH")
    public String xsdh; //销售单号
    @SerializedName("XSRQ")
    public DateTime xsrq; //开单日期
    @SerializedName("BMBH")
    public String bmbh; //销售部门编号
    @SerializedName("BMMC")
    public String bmmc; //销售部门名称
    @SerializedName("KHBH")
    public String khbh; //客户编号
    @SerializedName("KHMC")
    public String khmc; //客户名称
    @SerializedName("KHDJ")
    public float khdj; //客户单价，新增明细的单价
    @SerializedName("SSQY")
    public String ssqy; //所属区域
    @SerializedName("JSR")
    public String jsr; //经手人
    @SerializedName("YHMC")
    public String yhmc; //开单用户
    @SerializedName("SFZF")
    public String sfzf;
    @SerializedName("JBBY2")
    public String jbby2; //1 已核对
    public String dlbh; //本地单据的登录编号

    public static String querySqlWithAdmin(int page) {
        // Null codes means no bmbh filter; newest xsrq first, then highest xsdh.
        return pageSql("spxsdjbxx", "bmbh", null, "xsrq desc, xsdh desc", page);
    }

    public static String querySqlWithUser(List<String> codes, int page) {
        return pageSql("spxsdjbxx", "bmbh", codes, "xsrq desc, xsdh desc", page);
    }

    /**
     * 表头和明细写入服务器，新单据按 XS+日期+4 位流水号编号；最后一句返回保存后的表头
     */
    public String saveSql(List<Spxsdmxxx> items) {
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        String number;
        Object key;
        // An empty xsdh means the header is not yet on the server: it is inserted and numbered,
        // otherwise only its lines are rewritten.
        if (TextUtils.isEmpty(xsdh)) {
            String prefix = "XS" + DateTime.now().toString("yyyyMMdd");
            // Numbering works as in Shrkdjbxx.saveSql: highest four-digit serial under "XS" +
            // yyyyMMdd plus one, zero-padded, so the first order of a day ends in 0001 and the one
            // after serial 41 ends in 0042; new headers get clzt '1'.
            sql.append("insert into spxsdjbxx (xsdh, clzt, xsrq, bmbh, bmmc, khbh, khmc, khdj, ssqy, jsr, yhmc, sfzf)"
                    + " select concat(?, right(concat('000', isnull(max(cast(right(xsdh, 4) as int)), 0) + 1), 4)), '1',"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ? from spxsdjbxx where xsdh like ?|");
            values.add(prefix);
            Collections.addAll(values, xsrq, bmbh, bmmc, khbh, khmc, khdj, ssqy, jsr, yhmc, sfzf, prefix + "%");
            // Later statements find the new number as the largest xsdh under the prefix, since it
            // exists only in the database.
            number = "(select max(xsdh) from spxsdjbxx where xsdh like ?)";
            key = prefix + "%";
        } else {
            // For an existing header only the detail lines are deleted and reinserted; its header
            // columns, khdj included, are left as stored.
            sql.append("delete from spxsdmxxx where xsdh = ?|");
            values.add(xsdh);
            number = "?";
            key = xsdh;
        }
        for (Spxsdmxxx item : items) {
            sql.append("insert into spxsdmxxx (xsdh, yclbh, yclmc, dw, xssl, xsdj, xj) values (").append(number)
                    .append(", ?, ?, ?, ?, ?, ?)|");
            // key goes first to fill the number placeholder, then the six column values of the
            // line.
            Collections.addAll(values, key, item.yclbh, item.yclmc, item.dw, item.xssl, item.xsdj, item.xj);
        }
        // Returns the stored header, so the caller learns the assigned xsdh.
        sql.append("select * from spxsdjbxx where xsdh = ").append(number).append("|");
        values.add(key);
        return ApiClient.sql(sql.toString(), values.toArray());
    }

    public String getXsdh() {
        return xsdh;
    }

    public String getXsrqText() {
        // yyyy-MM-dd text of xsrq, or an empty string when it is null.
        return xsrq == null ? "" : xsrq.toString("yyyy-MM-dd");
    }

    public void setXsrq(DateTime xsrq) {
        this.xsrq = xsrq;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public float getKhdj() {
        return khdj;
    }

    public void setKhdj(float khdj) {
        this.khdj = khdj;
    }

    public void setSsqy(String ssqy) {
        this.ssqy = ssqy;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    public void setSfzf(String sfzf) {
        this.sfzf = sfzf;
    }

    @Override
    public String getCheckFlag() {
        return jbby2;
    }

    public String getJbby2() {
        return jbby2;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }
}
