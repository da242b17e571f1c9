/*
 * Holds an observable, serializable receipt time range for the goods-receipt search. Each setter
 * calls notifyChange so bound views redraw. Either end starts null until set.
 */
package com.evnono.erp.bean;

import android.databinding.BaseObservable;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * 入库单搜索条件：入库日期范围
 */
public class GodownEntrySearchData extends BaseObservable implements Serializable {
    public DateTime rksj1; // 入库时间（起）
    public DateTime rksj2; // 入库时间（止）

    public DateTime getRksj1() {
        return rksj1;
    }

    public void setRksj1(DateTime rksj1) {
        this.rksj1 = rksj1;
        notifyChange();
    }

    public DateTime getRksj2() {
        return rksj2;
    }

    public void setRksj2(DateTime rksj2) {
        this.rksj2 = rksj2;
        notifyChange();
    }
}
