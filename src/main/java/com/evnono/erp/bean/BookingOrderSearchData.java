/*
 * Holds the search form's delivery date range, keyword and department choices, and calls
 * notifyPropertyChanged with a BR id whenever a bound value is set. BookingOrder2.querySql reads
 * both dates, the keyword and getCheckedJgszList(), so both dates must be set before a query is
 * built.
 */
package com.evnono.erp.bean;

import android.databinding.BaseObservable;

import com.evnono.ERP.BR;
import com.evnono.erp.db.entity.Jgsz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class BookingOrderSearchData extends BaseObservable implements Serializable {
    public DateTime sdsj1; // 送达时间（起）
    public DateTime sdsj2; // 送达时间（止）
    public String djzjm; // 单据助记码

    public String jgszLabel; // 机构设置 用于显示
    public List<Jgsz> jgszList; // 机构设置 多选 显示的数据

    public DateTime getSdsj1() {
        return sdsj1;
    }

    public void setSdsj1(DateTime sdsj1) {
        this.sdsj1 = sdsj1;
        notifyPropertyChanged(BR.sdsj1);
    }

    public DateTime getSdsj2() {
        return sdsj2;
    }

    public void setSdsj2(DateTime sdsj2) {
        this.sdsj2 = sdsj2;
        notifyPropertyChanged(BR.sdsj2);
    }

    public String getDjzjm() {
        return djzjm;
    }

    public void setDjzjm(String djzjm) {
        this.djzjm = djzjm;
        notifyPropertyChanged(BR.djzjm);
    }

    /**
     * Always returns a new list of the items whose isChecked() is true; when no list has been set
     * it returns an empty list, never null.
     */
    public List<Jgsz> getCheckedJgszList() {
        List<Jgsz> list = new ArrayList<>();
        if (this.jgszList == null) return list;
        for (Jgsz jgsz : jgszList) {
            if (jgsz.isChecked()) list.add(jgsz);
        }
        return list;
    }

    public String getJgszLabel() {
        return jgszLabel;
    }

    public void setJgszLabel(String jgszLabel) {
        this.jgszLabel = jgszLabel;
        notifyPropertyChanged(BR.jgszLabel);
    }

    public List<Jgsz> getJgszList() {
        return jgszList;
    }

    /**
     * Stores the caller's list itself, then builds the label from the checked items with
     * List.toString. A null list is stored but leaves the previous label unchanged.
     */
    public void setJgszList(List<Jgsz> jgszList) {
        this.jgszList = jgszList;
        if (jgszList == null) return;
        List<Jgsz> checked = new ArrayList<>();
        for (Jgsz jgsz : jgszList) {
            if (jgsz.isChecked()) checked.add(jgsz);
        }
        setJgszLabel(checked.toString());
    }

    /**
     * Sets checked on the caller's own items, so those objects change too and getCheckedJgszList()
     * afterwards returns every one of them.
     */
    public void setJgszListAllChecked(List<Jgsz> jgszList) {
        this.jgszList = jgszList;
        if (jgszList == null) return;
        List<Jgsz> checked = new ArrayList<>();
        for (Jgsz jgsz : jgszList) {
            jgsz.setChecked(true);
            checked.add(jgsz);
        }
        setJgszLabel(checked.toString());
    }
}
