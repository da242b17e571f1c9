/*
 * Base for document headers. It holds the processing status code and derives from it, and from a
 * subclass's check flag, a display state and whether the document may be edited. It forwards edit
 * changes to a listener and builds the paged server query that list screens use. Subclasses with a
 * checked column override getCheckFlag.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Ignore;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listener.OnEditStatusChangeListener;
import app.ui.base.ListLoadCallback;
import app.util.ApiClient;

/**
 * 单据表头的共用部分：处理状态（0 新建，1 已上传，2 已审核）、核对标记和编辑状态的监听
 */
public abstract class Document implements Serializable {
    @SerializedName("CLZT")
    public String clzt; //处理状态 0 新建 1 已上传 2 已审核

    /**
     * Ignore keeps Room from mapping the listener, and transient keeps it out of Java
     * serialization and Gson, so it never travels in intents or JSON.
     */
    @Ignore
    public transient OnEditStatusChangeListener onEditStatusChangeListener;

    /**
     * 服务器上的一页表头；codes 不为 null 时只取 column 在其中的
     */
    public static String pageSql(String table, String column, List<String> codes, String order, int page) {
        // For example, codes 01 and 02 with page 2 and a page size of n give where column in (?,
        // ?), bound to 01 and 02, then offset 2n and fetch n. Codes stay bound parameters and are
        // not pasted into the text.
        List<Object> values = new ArrayList<>();
        String where = "";
        if (codes != null) {
            values.addAll(codes);
            where = " where " + column + " in (" + TextUtils.join(", ", Collections.nCopies(codes.size(), "?")) + ")";
        }
        values.add(page * ListLoadCallback.PAGE_SIZE);
        values.add(ListLoadCallback.PAGE_SIZE);
        // Offset and fetch paging needs the order by clause, so order must be a non-empty column
        // list.
        return ApiClient.sql("select * from " + table + where + " order by " + order + " offset ? rows fetch next ? rows only|",
                values.toArray());
    }

    /**
     * 核对标记，"1" 为已核对
     */
    public String getCheckFlag() {
        // Defaults to null, so subclasses without a checked column never show the checked state.
        return null;
    }

    public String getState() {
        // The check flag wins over status, so a checked and approved document shows as checked;
        // any status other than 1 or 2, null included, shows as not uploaded.
        if ("1".equals(getCheckFlag())) return "已核对";
        if ("2".equals(clzt)) return "已审核";
        if ("1".equals(clzt)) return "已上传";
        return "未上传";
    }

    /**
     * 新建和已上传（未审核）的单据可修改
     */
    public boolean isEditable() {
        // A null or unknown status, or 2 (approved), makes the document read-only.
        return "0".equals(clzt) || "1".equals(clzt);
    }

    public void setEdited(boolean edited) {
        // Does nothing when no listener is set.
        if (onEditStatusChangeListener != null) onEditStatusChangeListener.onEditStatusChanged(edited);
    }

    public void setOnEditStatusChangeListener(OnEditStatusChangeListener onEditStatusChangeListener) {
        this.onEditStatusChangeListener = onEditStatusChangeListener;
    }

    public String getClzt() {
        return clzt;
    }

    public void setClzt(String clzt) {
        this.clzt = clzt;
    }
}
