/*
 * Holds a purchase stock-in header and builds the SQL text the app sends through ApiClient. The
 * static query builders produce list and date-range searches. saveSql writes this header together
 * with a list of Shrkdmxxx lines as one '|'-separated batch, and ends with a select that returns
 * the stored header. Each values list is filled in the order of its '?' placeholders, so columns
 * and values must be changed together.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.evnono.erp.bean.GodownEntrySearchData;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ApiClient;

/**
 * 采购入库单表头（本地保存时存入 Room）
 */
@Entity
public class Shrkdjbxx extends Document {
    /**
     * Local Room key, generated on insert; it has no Gson key and is separate from rkdbh, which
     * the server assigns.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("RKDBH")
    public String rkdbh; //入库单编号
    @SerializedName("RKRQ")
    public DateTime rkrq; //入库日期
    @SerializedName("RKBMBH")
    public String rkbmbh; //入库部门编号
    @SerializedName("RKBMMC")
    public String rkbmmc; //入库部门名称
    @SerializedName("GYSBH")
    public String gysbh; //供应商编号
    @SerializedName("GYSMC")
    public String gysmc; //供应商名称
    @SerializedName("YSDH")
    public String ysdh; //源单号（采购订单）
    @SerializedName("KFYY")
    public String kfyy; //备注
    @SerializedName("JSR")
    public String jsr; //经手人
    @SerializedName("SFZF")
    public String sfzf;
    @SerializedName("JBBY1")
    public String jbby1; //1 已核对
    public String dlbh; //本地单据的登录编号

    /**
     * 入库日期在 rksj1、rksj2 两天之间（含两端）的已审核入库单
     */
    public static String queryClzt2SqlWithAdmin(GodownEntrySearchData data) {
        // Passing null for the user list drops the jsr filter, so only the date range and clzt =
        // '2' apply.
        return queryClzt2SqlWithUser(null, data);
    }

    /**
     * 同上，只取经手人为这些用户（登:姓名）的入库单；yhmcList 为 null 时不过滤
     */
    public static String queryClzt2SqlWithUser(List<String> yhmcList, GodownEntrySearchData data) {
        List<Object> values = new ArrayList<>();
        // The lower bound is the start of rksj1's day, inclusive.
        values.add(data.getRksj1().withTimeAtStartOfDay());
        // The upper bound is the start of the day after rksj2, exclusive, so all of rksj2's day is
        // included; e.g. rksj1 on day D at 14:00 and rksj2 on day D+2 at 09:00 give rkrq >= D
        // 00:00 and rkrq < D+3 00:00.
        values.add(data.getRksj2().plusDays(1).withTimeAtStartOfDay());
        String jsr = "";
        if (yhmcList != null) {
            // Each name is stored as "登:" + name, which is the form jsr is compared against.
            for (String yhmc : yhmcList) values.add("登:" + yhmc);
            // One placeholder per name; e.g. ["A", "B"] adds " and jsr in (?, ?)" with values
            // "登:A" and "登:B" after the two dates.
            jsr = " and jsr in (" + TextUtils.join(", ", Collections.nCopies(yhmcList.size(), "?")) + ")";
        }
        return ApiClient.sql("select * from shrkdjbxx where clzt = '2' and rkrq >= ? and rkrq < ?" + jsr
                + " order by rkrq desc, rkdbh desc|", values.toArray());
    }

    public static String querySqlWithAdmin(int page) {
        // Null codes means no rkbmbh filter; newest date first, then highest number.
        return pageSql("shrkdjbxx", "rkbmbh", null, "rkrq desc, rkdbh desc", page);
    }

    public static String querySqlWithUser(List<String> codes, int page) {
        return pageSql("shrkdjbxx", "rkbmbh", codes, "rkrq desc, rkdbh desc", page);
    }

    /**
     * 表头和明细写入服务器，新单据按 RK+日期+4 位流水号编号；最后一句返回保存后的表头
     */
    public String saveSql(List<Shrkdmxxx> items) {
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        String number;
        Object key;
        // An empty rkdbh marks a header not yet on the server, so it is inserted and given a
        // number; otherwise the existing row is updated.
        if (TextUtils.isEmpty(rkdbh)) {
            String prefix = "RK" + DateTime.now().toString("yyyyMMdd");
            // The number is the prefix plus the highest last-four-digit serial already under that
            // prefix, plus one, padded to four digits: serial 7 gives '000' + 8 → right 4 →
            // '0008', serial 12 gives '00013' → '0013', and no match gives isnull(..., 0) + 1 →
            // '0001'. New headers start with clzt '1'.
            sql.append("insert into shrkdjbxx (rkdbh, clzt, rkrq, rkbmbh, rkbmmc, gysbh, gysmc, ysdh, kfyy, jsr, sfzf)"
                    + " select concat(?, right(concat('000', isnull(max(cast(right(rkdbh, 4) as int)), 0) + 1), 4)), '1',"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ? from shrkdjbxx where rkdbh like ?|");
            values.add(prefix);
            Collections.addAll(values, rkrq, rkbmbh, rkbmmc, gysbh, gysmc, ysdh, kfyy, jsr, sfzf, prefix + "%");
            // The new number exists only in the database, so the detail inserts and the final
            // select find it again as the largest rkdbh under the same prefix.
            number = "(select max(rkdbh) from shrkdjbxx where rkdbh like ?)";
            key = prefix + "%";
        } else {
            sql.append("update shrkdjbxx set rkrq = ?, rkbmbh = ?, rkbmmc = ?, gysbh = ?, gysmc = ?, ysdh = ?, kfyy = ?,"
                    + " jsr = ?, sfzf = ? where rkdbh = ?|delete from shrkdmxxx where rkdbh = ?|");
            Collections.addAll(values, rkrq, rkbmbh, rkbmmc, gysbh, gysmc, ysdh, kfyy, jsr, sfzf, rkdbh, rkdbh);
            number = "?";
            key = rkdbh;
        }
        // An empty list leaves the header with no detail lines, since the update branch has
        // already deleted them.
        for (Shrkdmxxx item : items) {
            sql.append("insert into shrkdmxxx (rkdbh, yclbh, yclmc, sslb, gg, tm, dw, dwzhl, dhsl, dbzsl, xbzsl, cgsl, cgjg,"
                    + " jyfjj, mxby4, py, xj) values (").append(number).append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)|");
            // Each detail insert takes the header key first, matching the number placeholder, then
            // its sixteen column values.
            values.add(key);
            Collections.addAll(values, item.yclbh, item.yclmc, item.sslb, item.gg, item.tm, item.dw, item.dwzhl, item.dhsl,
                    item.dbzsl, item.xbzsl, item.cgsl, item.cgjg, item.jyfjj, item.mxby4, item.py, item.xj);
        }
        // The last statement selects the saved header, so the caller can read back the assigned
        // rkdbh.
        sql.append("select * from shrkdjbxx where rkdbh = ").append(number).append("|");
        values.add(key);
        return ApiClient.sql(sql.toString(), values.toArray());
    }

    public String getRkdbh() {
        return rkdbh;
    }

    public DateTime getRkrq() {
        return rkrq;
    }

    public String getRkrqText() {
        // Formats rkrq as yyyy-MM-dd for display, or an empty string when no date is set.
        return rkrq == null ? "" : rkrq.toString("yyyy-MM-dd");
    }

    public void setRkrq(DateTime rkrq) {
        this.rkrq = rkrq;
    }

    public String getRkbmbh() {
        return rkbmbh;
    }

    public void setRkbmbh(String rkbmbh) {
        this.rkbmbh = rkbmbh;
    }

    public String getRkbmmc() {
        return rkbmmc;
    }

    public void setRkbmmc(String rkbmmc) {
        this.rkbmmc = rkbmmc;
    }

    public String getGysbh() {
        return gysbh;
    }

    public void setGysbh(String gysbh) {
        this.gysbh = gysbh;
    }

    public String getGysmc() {
        return gysmc;
    }

    public void setGysmc(String gysmc) {
        this.gysmc = gysmc;
    }

    public String getYsdh() {
        return ysdh;
    }

    public void setYsdh(String ysdh) {
        this.ysdh = ysdh;
    }

    public String getKfyy() {
        return kfyy;
    }

    public void setKfyy(String kfyy) {
        this.kfyy = kfyy;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public void setSfzf(String sfzf) {
        this.sfzf = sfzf;
    }

    @Override
    public String getCheckFlag() {
        return jbby1;
    }

    public String getJbby1() {
        return jbby1;
    }

    public String getDlbh() {
        return dlbh;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }
}
