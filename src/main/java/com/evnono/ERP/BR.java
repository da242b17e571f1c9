/*
 * Holds fixed integer ids for data-binding variables. _all, which is zero, is the id used to
 * signal that every bound property changed.
 */
package com.evnono.ERP;

/**
 * 数据绑定变量编号（通常由数据绑定编译器生成）
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 4;
    public static final int itemHandler = 17;
    public static final int headerHandler = 18;
    public static final int djzjm = 20;
    public static final int jgszLabel = 35;
    public static final int psdjbxx = 55;
    public static final int psdmxxx = 56;
    public static final int sdsj1 = 70;
    public static final int sdsj2 = 71;
    public static final int searchData = 90;
    public static final int handler = 91;
    public static final int showBottom = 92;
}
