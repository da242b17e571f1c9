/*
 * Maps one row that holds a requisition number from the PSSQDBH column.
 */
package com.evnono.erp.bean.other;

import com.google.gson.annotations.SerializedName;

/**
 * 待出库的叫货单编号（首页角标计数）
 */
public class BookCount {
    @SerializedName("PSSQDBH")
    public String pssqdbh;
}
