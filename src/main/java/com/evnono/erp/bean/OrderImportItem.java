/*
 * Groups joined purchase-order rows under one order number and remark, so a list can show each
 * order with its lines and remember whether it is expanded. Rows are appended one at a time, the
 * list starts empty and expanded starts false.
 */
package com.evnono.erp.bean;

import com.evnono.erp.db.entity.HtddjbxxAndHtddmxxx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一张可导入的采购订单：单号、备注和它的明细，列表中可展开
 */
public class OrderImportItem implements Serializable {
    public String ddh;
    public String bz;
    public List<HtddjbxxAndHtddmxxx> list = new ArrayList<>();
    public boolean expanded;

    public OrderImportItem(String ddh, String bz) {
        this.ddh = ddh;
        this.bz = bz;
    }

    /**
     * Appends without checking ddh or duplicates, so the caller must add only rows of this order.
     */
    public void addItemToList(HtddjbxxAndHtddmxxx item) {
        list.add(item);
    }

    public String getDdh() {
        return ddh;
    }

    public String getBz() {
        return bz;
    }

    public List<HtddjbxxAndHtddmxxx> getList() {
        return list;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
