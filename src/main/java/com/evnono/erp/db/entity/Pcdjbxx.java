package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listener.OnEditStatusChangeListener;
import app.ui.base.ListLoadCallback;
import app.util.ApiClient;

/**
 * 部门盘点单表头（本地保存时存入 Room）
 */
@Entity
public class Pcdjbxx implements Serializable {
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
    @SerializedName("CLZT")
    public String clzt; //处理状态 0 新建 1 已保存 2 已审核
    @SerializedName("JBBY3")
    public String jbby3; //1 已核对
    public String dlbh; //本地单据的登录编号

    @Ignore
    public transient OnEditStatusChangeListener onEditStatusChangeListener;

    public static String querySqlWithAdmin(int page) {
        return ApiClient.sql("select * from pcdjbxx order by pcrq desc, pcdbh desc offset ? rows fetch next ? rows only|",
                page * ListLoadCallback.PAGE_SIZE, ListLoadCallback.PAGE_SIZE);
    }

    public static String querySqlWithUser(List<String> codes, int page) {
        List<Object> values = new ArrayList<>(codes);
        values.add(page * ListLoadCallback.PAGE_SIZE);
        values.add(ListLoadCallback.PAGE_SIZE);
        return ApiClient.sql("select * from pcdjbxx where pcbmbh in (" + TextUtils.join(", ", Collections.nCopies(codes.size(), "?"))
                + ") order by pcrq desc, pcdbh desc offset ? rows fetch next ? rows only|", values.toArray());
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
            String prefix = "PC" + DateTime.now().toString("yyyyMMdd");
            sql.append("insert into pcdjbxx (pcdbh, clzt, pcrq, pcbmbh, pcbmmc, jsr)"
                    + " select concat(?, right(concat('000', isnull(max(cast(right(pcdbh, 4) as int)), 0) + 1), 4)), '1',"
                    + " ?, ?, ?, ? from pcdjbxx where pcdbh like ?|");
            values.add(prefix);
            Collections.addAll(values, pcrq, pcbmbh, pcbmmc, jsr, prefix + "%");
            number = "(select max(pcdbh) from pcdjbxx where pcdbh like ?)";
            key = prefix + "%";
        } else {
            sql.append("delete from pcdmxxx where pcdbh = ?|");
            values.add(pcdbh);
            number = "?";
            key = pcdbh;
        }
        for (Pcdmxxx item : items) {
            sql.append("insert into pcdmxxx (pcdbh, yclbh, yclmc, dw, pcsl) values (").append(number).append(", ?, ?, ?, ?)|");
            Collections.addAll(values, key, item.yclbh, item.yclmc, item.dw, item.pcsl);
        }
        sql.append("select * from pcdjbxx where pcdbh = ").append(number).append("|");
        values.add(key);
        return ApiClient.sql(sql.toString(), values.toArray());
    }

    public String getState() {
        if ("1".equals(jbby3)) return "已核对";
        if ("2".equals(clzt)) return "已审核";
        if ("1".equals(clzt)) return "已上传";
        return "未上传";
    }

    /**
     * 新建和已上传（未审核）的单据可修改
     */
    public boolean isEditable() {
        return "0".equals(clzt) || "1".equals(clzt);
    }

    public void setEdited(boolean edited) {
        if (onEditStatusChangeListener != null) onEditStatusChangeListener.onEditStatusChanged(edited);
    }

    public void setOnEditStatusChangeListener(OnEditStatusChangeListener onEditStatusChangeListener) {
        this.onEditStatusChangeListener = onEditStatusChangeListener;
    }

    public String getPcdbh() {
        return pcdbh;
    }

    public String getPcrqText() {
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

    public String getClzt() {
        return clzt;
    }

    public void setClzt(String clzt) {
        this.clzt = clzt;
    }

    public String getJbby3() {
        return jbby3;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }
}
