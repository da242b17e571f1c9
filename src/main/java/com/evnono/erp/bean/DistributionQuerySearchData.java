/*
 * Holds the observable search criteria for the order query screen: two date ranges, three
 * report-status flags and the chosen stores, distribution centers and specifications. The date and
 * list setters call notifyChange so data-bound views refresh. The three status setters only store
 * the flag, so views bound to them are not told when code changes it. Every list starts empty
 * rather than null.
 */
package com.evnono.erp.bean;

import android.databinding.BaseObservable;

import com.evnono.erp.db.entity.Jgsz;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 订货单查询条件：交货日期、送达日期、订货门店、配送中心、报量状态和规格
 */
public class DistributionQuerySearchData extends BaseObservable {
    public LocalDate jhrq1; // 交货日期（起）
    /**
     * End of the delivery date range; null until set, like the other dates.
     */
    public LocalDate jhrq2;
    public LocalDate sdrq1; // 送达日期（起）
    /**
     * End of the arrival date range.
     */
    public LocalDate sdrq2;
    public boolean ybl; // 已报量
    public boolean wbl; // 未报量
    public boolean bfbl; // 部分报量
    public List<Jgsz> dhmdList = new ArrayList<>(); // 订货门店，空为全部
    public List<Department> pszxList = new ArrayList<>(); // 配送中心，空为有权限的全部
    /**
     * Specification options, each Kz carrying its own checked flag.
     */
    public List<Kz> kzList = new ArrayList<>();

    public LocalDate getJhrq1() {
        return jhrq1;
    }

    public void setJhrq1(LocalDate jhrq1) {
        this.jhrq1 = jhrq1;
        notifyChange();
    }

    public LocalDate getJhrq2() {
        return jhrq2;
    }

    public void setJhrq2(LocalDate jhrq2) {
        this.jhrq2 = jhrq2;
        notifyChange();
    }

    public LocalDate getSdrq1() {
        return sdrq1;
    }

    public void setSdrq1(LocalDate sdrq1) {
        this.sdrq1 = sdrq1;
        notifyChange();
    }

    public LocalDate getSdrq2() {
        return sdrq2;
    }

    public void setSdrq2(LocalDate sdrq2) {
        this.sdrq2 = sdrq2;
        notifyChange();
    }

    public boolean isYbl() {
        return ybl;
    }

    /**
     * Unlike the date and list setters, this one and the two below do not call notifyChange.
     */
    public void setYbl(boolean ybl) {
        this.ybl = ybl;
    }

    public boolean isWbl() {
        return wbl;
    }

    public void setWbl(boolean wbl) {
        this.wbl = wbl;
    }

    public boolean isBfbl() {
        return bfbl;
    }

    public void setBfbl(boolean bfbl) {
        this.bfbl = bfbl;
    }

    public List<Jgsz> getDhmdList() {
        return dhmdList;
    }

    public void setDhmdList(List<Jgsz> dhmdList) {
        // Replaces the list reference rather than copying it, so later changes to the caller's
        // list show here.
        this.dhmdList = dhmdList;
        notifyChange();
    }

    public List<Department> getPszxList() {
        return pszxList;
    }

    public void setPszxList(List<Department> pszxList) {
        this.pszxList = pszxList;
        notifyChange();
    }

    public List<Kz> getKzList() {
        return kzList;
    }

    public void setKzList(List<Kz> kzList) {
        this.kzList = kzList;
        notifyChange();
    }
}
