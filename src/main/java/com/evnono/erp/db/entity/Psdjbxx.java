/*
 * Represents a distribution order header, read from the server for the outbound list and written
 * back by saveSql; it is not a Room entity. Status and state text come from Document. It refers to
 * a requisition through pssqdbh and names the receiving and dispatching departments by number and
 * name, each set as a pair. querySql pages by arrival date, and saveSql inserts a new header when
 * psdbh is empty, or otherwise updates it and replaces every line, then reads it back.
 */
package com.evnono.erp.db.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ApiClient;

/**
 * 配送单表头（配送出库）
 */
public class Psdjbxx extends Document {
    @SerializedName("PSDBH")
    public String psdbh; //配送单编号
    @SerializedName("PSSQDBH")
    public String pssqdbh; //叫货单（配送申请单）编号
    @SerializedName("SDRQ")
    public DateTime sdrq; //送达日期
    @SerializedName("PRBMBH")
    public String prbmbh; //配入部门编号
    @SerializedName("PRBMMC")
    public String prbmmc;
    @SerializedName("PCBMBH")
    public String pcbmbh; //配出部门编号
    @SerializedName("PCBMMC")
    public String pcbmmc;
    @SerializedName("JHBZ")
    public String jhbz; //备注

    /**
     * 配送单分页；codes 为 null 时不按配出部门过滤
     */
    public static String querySql(List<String> codes, int page) {
        // Newest arrival date first, with ties ordered by number descending.
        return pageSql("psdjbxx", "pcbmbh", codes, "sdrq desc, psdbh desc", page);
    }

    /**
     * 表头和明细写入服务器，新单据按 PS+日期+4 位流水号编号；最后一个查询返回保存后的表头
     */
    public String saveSql(List<Psdmxxx> items) {
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        String number;
        Object key;
        if (TextUtils.isEmpty(psdbh)) {
            // Numbering works like the stock count: PS, today's yyyyMMdd and a four-digit sequence
            // worked out inside the insert from the highest number with that prefix, so …0003
            // leads to …0004 and none leads to 0001. Status is written as '1'.
            String prefix = "PS" + DateTime.now().toString("yyyyMMdd");
            sql.append("insert into psdjbxx (psdbh, clzt, pssqdbh, sdrq, prbmbh, prbmmc, pcbmbh, pcbmmc, jhbz)"
                    + " select concat(?, right(concat('000', isnull(max(cast(right(psdbh, 4) as int)), 0) + 1), 4)), '1',"
                    + " ?, ?, ?, ?, ?, ?, ? from psdjbxx where psdbh like ?|");
            values.add(prefix);
            // Values follow the placeholders: the prefix for concat, the seven header fields in
            // column order, then the like pattern.
            Collections.addAll(values, pssqdbh, sdrq, prbmbh, prbmmc, pcbmbh, pcbmmc, jhbz, prefix + "%");
            // Lines and the final select find the new number again as the highest with today's
            // prefix, bound through key.
            number = "(select max(psdbh) from psdjbxx where psdbh like ?)";
            key = prefix + "%";
        } else {
            // An existing order updates only arrival date, receiving department and remark;
            // requisition number and dispatching department keep their first saved values. All its
            // lines are then deleted before they are reinserted.
            sql.append("update psdjbxx set sdrq = ?, prbmbh = ?, prbmmc = ?, jhbz = ? where psdbh = ?|"
                    + "delete from psdmxxx where psdbh = ?|");
            // psdbh is bound twice, once for the update and once for the delete.
            Collections.addAll(values, sdrq, prbmbh, prbmmc, jhbz, psdbh, psdbh);
            number = "?";
            key = psdbh;
        }
        for (int i = 0; i < items.size(); i++) {
            Psdmxxx item = items.get(i);
            // xh is the item's 1-based position as text, so lines are renumbered on every save;
            // for example the third item gets 3.
            sql.append("insert into psdmxxx (psdbh, xh, xmbh, xmmc, sslb, py, dw, tm, jhsl, pssl, jhdj) values (")
                    .append(number).append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)|");
            Collections.addAll(values, key, String.valueOf(i + 1), item.xmbh, item.xmmc, item.sslb, item.py, item.dw, item.tm,
                    item.jhsl, item.pssl, item.jhdj);
        }
        // The last statement returns the saved header, carrying any number the server assigned.
        sql.append("select * from psdjbxx where psdbh = ").append(number).append("|");
        values.add(key);
        return ApiClient.sql(sql.toString(), values.toArray());
    }

    public String getSdrqText() {
        // Gives empty text for a null date.
        return sdrq == null ? "" : sdrq.toString("yyyy-MM-dd");
    }

    public String getPsdbh() {
        return psdbh;
    }

    public String getPssqdbh() {
        return pssqdbh;
    }

    public void setPssqdbh(String pssqdbh) {
        this.pssqdbh = pssqdbh;
    }

    public DateTime getSdrq() {
        return sdrq;
    }

    public void setSdrq(DateTime sdrq) {
        this.sdrq = sdrq;
    }

    public String getPrbmmc() {
        return prbmmc;
    }

    /**
     * Sets number and name together so the pair stays consistent.
     */
    public void setPrbm(String prbmbh, String prbmmc) {
        this.prbmbh = prbmbh;
        this.prbmmc = prbmmc;
    }

    public String getPcbmmc() {
        return pcbmmc;
    }

    public void setPcbm(String pcbmbh, String pcbmmc) {
        this.pcbmbh = pcbmbh;
        this.pcbmmc = pcbmmc;
    }

    public String getJhbz() {
        return jhbz;
    }

    public void setJhbz(String jhbz) {
        this.jhbz = jhbz;
    }
}
