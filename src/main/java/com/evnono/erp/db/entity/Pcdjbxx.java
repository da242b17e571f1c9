/*
 * Represents a stock-count header, kept both as a local Room draft, where dlbh marks whose draft
 * it is, and as a server row. Status and the state text come from Document, with jbby3 as the
 * check flag. The paging queries filter by counting department only when a code list is given.
 * saveSql builds one batch that writes the header and lines and then reads the header back,
 * choosing insert or keep only by whether pcdbh is empty.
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
 * 部门盘点单表头（本地保存时存入 Room）
 */
@Entity
public class Pcdjbxx extends Document {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("PCDBH")
    public String pcdbh; //盘存单编号
    @SerializedName("PCRQ")
    public DateTime pcrq; //盘存日期
    @SerializedName("PCBMBH")
    public String pcbmbh; //盘存部门编号
    @SerializedName("PCBMMC")
    public String pcbmmc; //盘存部门名称
    @SerializedName("JSR")
    public String jsr; //经手人
    @SerializedName("JBBY3")
    public String jbby3; //1 已核对
    public String dlbh; //本地单据的登录编号

    /**
     * Null codes, so every department's counts are paged.
     */
    public static String querySqlWithAdmin(int page) {
        return pageSql("pcdjbxx", "pcbmbh", null, "pcrq desc, pcdbh desc", page);
    }

    public static String querySqlWithUser(List<String> codes, int page) {
        return pageSql("pcdjbxx", "pcbmbh", codes, "pcrq desc, pcdbh desc", page);
    }

    /**
     * 表头和明细写入服务器，新单据按 PC+日期+4 位流水号编号；最后一句返回保存后的表头
     */
    public String saveSql(List<Pcdmxxx> items) {
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        String number;
        Object key;
        if (TextUtils.isEmpty(pcdbh)) {
            // The prefix is PC followed by today's date as yyyyMMdd, so numbering restarts each
            // day.
            String prefix = "PC" + DateTime.now().toString("yyyyMMdd");
            // The last four characters of each number with today's prefix are read as an int, and
            // the highest plus 1 is padded with 000 and cut to four digits. With …0007 present the
            // new number ends in 0008, and with none it ends in 0001. Status is written as '1'.
            // Bound values follow the placeholders: prefix, the four header fields, then the like
            // pattern.
            sql.append("insert into pcdjbxx (pcdbh, clzt, pcrq, pcbmbh, pcbmmc, jsr)"
                    + " select concat(?, right(concat('000', isnull(max(cast(right(pcdbh, 4) as int)), 0) + 1), 4)), '1',"
                    + " ?, ?, ?, ? from pcdjbxx where pcdbh like ?|");
            values.add(prefix);
            Collections.addAll(values, pcrq, pcbmbh, pcbmmc, jsr, prefix + "%");
            // Later statements do not know the generated number, so they look it up as the highest
            // number with today's prefix, bound through key.
            number = "(select max(pcdbh) from pcdjbxx where pcdbh like ?)";
            key = prefix + "%";
        } else {
            // For an existing number only the lines are deleted and reinserted; the header row is
            // left as stored.
            sql.append("delete from pcdmxxx where pcdbh = ?|");
            values.add(pcdbh);
            number = "?";
            key = pcdbh;
        }
        for (Pcdmxxx item : items) {
            // One insert per line, each binding key first. An empty list leaves only the header
            // step and the final select.
            sql.append("insert into pcdmxxx (pcdbh, yclbh, yclmc, dw, pcsl) values (").append(number).append(", ?, ?, ?, ?)|");
            Collections.addAll(values, key, item.yclbh, item.yclmc, item.dw, item.pcsl);
        }
        // The last statement returns the saved header, so the result carries the number the server
        // assigned.
        sql.append("select * from pcdjbxx where pcdbh = ").append(number).append("|");
        values.add(key);
        return ApiClient.sql(sql.toString(), values.toArray());
    }

    public String getPcdbh() {
        return pcdbh;
    }

    public String getPcrqText() {
        // Gives empty text for a null date.
        return pcrq == null ? "" : pcrq.toString("yyyy-MM-dd");
    }

    public void setPcrq(DateTime pcrq) {
        this.pcrq = pcrq;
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

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    @Override
    public String getCheckFlag() {
        return jbby3;
    }

    public String getJbby3() {
        return jbby3;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }
}
