/*
 * Carries a single clzt string through a plain getter and setter.
 */
package com.evnono.erp.bean;

public class Clzts {
    public String clzt;

    public String getClzt() {
        return clzt;
    }

    public void setClzt(String clzt) {
        this.clzt = clzt;
    }
}
