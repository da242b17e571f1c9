/*
 * Holds a department's name and number, and turns a list of departments into a quoted,
 * comma-separated SQL value list.
 */
package com.evnono.erp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 部门（名称和编号）
 */
public class Department implements Serializable {
    public String name;
    public String number;

    public Department(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * 部门编号的 SQL 列表，单引号转义，如 '01','O''B'
     */
    public static String toSql(List<Department> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(",");
            // String.valueOf turns a null number into the text null; doubling each single quote
            // keeps a number like O'B inside its literal. An empty list yields an empty string.
            sb.append("'").append(String.valueOf(list.get(i).getNumber()).replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
