/*
 * Builds the SQL text that finds distribution entries still waiting to be delivered, and models
 * one booking row read back from JSON. getCountSql returns only distinct order numbers for a date
 * range counted from today. querySql returns full detail rows for the dates, keyword and checked
 * departments held in a BookingOrderSearchData. Both queries join the same two sources with UNION
 * ALL. Both restrict requesting departments through getStringBuilder and supplying departments
 * through getDepartment, which reads AppSession.currentUser and the local AppDatabase, so a user
 * should be in the session before either query is built. Each returned string ends with a "|"
 * character.
 */
package com.evnono.erp.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Czryjbqk;
import com.evnono.erp.db.entity.Jgsz;
import com.evnono.erp.db.entity.Yhbmqxsz;

import app.session.AppSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Instance fields are filled from JSON through their SerializedName keys; the quantities are
 * primitive floats, so a missing value reads as 0.
 */
public class BookingOrder2 implements Serializable {
    @SerializedName("PSSQDBH")
    public String pssqdbh; //配送申请单编号
    @SerializedName("BMMC")
    public String bmmc; //部门名称
    @SerializedName("YCLBH")
    public String yclbh; //原材料编号
    @SerializedName("ZZDLDW")
    public float zzdldw; //最终订量_单位
    @SerializedName("DDFS")
    public String ddfs; //订单方式
    @SerializedName("SDRQ")
    public DateTime sdrq; //送达日期
    @SerializedName("JHRQ")
    public DateTime jhrq; //交货日期
    @SerializedName("PCBMBH")
    public String pcbmbh; //仓库编码
    @SerializedName("PCBMMC")
    public String pcbmmc; //仓库名称
    @SerializedName("PRBMBH")
    public String prbmbh; //部门编号
    @SerializedName("YPSSL")
    public float ypssl; //已配送量

    /**
     * Starts as a fixed status label; only setState changes it.
     */
    public String state = "出库状态";

    /**
     * Delivery dates run from today to 15 days on, inclusive, since BETWEEN keeps both ends: 16
     * calendar days. A null list falls back to every Jgsz row.
     */
    public static String getCountSql(List<Jgsz> list) {
        String sdrq1 = new DateTime().plusDays(0).toLocalDate().toString();
        String sdrq2 = new DateTime().plusDays(15).toLocalDate().toString();
        if (list == null) list = AppDatabase.getInstance().jgszDao().getAll();
        StringBuilder sb = getStringBuilder(list);
        String department = getDepartment();
        // The first branch joins pssqdjbxx and PSSQDMXXX on PSSQDBH. The second joins psdjbxx and
        // psdmxxx on psdbh and keeps only JHCLZT '2' or '3'. A detail line survives when it is
        // partly delivered with some left, or not delivered at all. For example, ordered 10 and
        // delivered 3 is kept, delivered 0 is kept through the OR, and delivered 10 gives a
        // difference of 0 and is dropped. Lines marked 'Del' are also dropped. The outer DISTINCT
        // folds the many lines of one order into a single number.
        String sql = "select  distinct pssqdbh from " +
                "(select J.PSSQDBH from pssqdjbxx J,PSSQDMXXX M WHERE J.PSSQDBH=M.PSSQDBH AND SDRQ BETWEEN '" + sdrq1 + "' AND '" + sdrq2 + "' AND SQBMBH IN (" + sb.toString() + ")" +
                " AND substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1) IN (" + department + ")" +
                " AND ((ISNULL(ZZDLDW,0)-ISNULL(MXBY1,0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(MXBY1,0) BETWEEN 0.000000001 AND 999999999) OR ISNULL(MXBY1,0)=0)  AND ISNULL(m.MXBY5,'')<>'Del'" +
                " UNION ALL " +
                " select j.psdbh as PSSQDBH from psdjbxx j,psdmxxx m where j.psdbh=m.psdbh  And (J.JHCLZT='2' OR J.JHCLZT='3') And SDRQ BETWEEN '" + sdrq1 + "' AND '" + sdrq2 + "' AND PRBMBH IN (" + sb.toString() + ") " +
                "AND PCBMBH IN (" + department + ") AND ((ISNULL(M.JHSL,0)-ISNULL(M.MXBY7,0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(M.MXBY7,0) BETWEEN 0.000000001 AND 999999999) OR ISNULL(M.MXBY7,0)=0)  AND ISNULL(m.MXBY6,'')<>'Del')aa" + "|";
        return sql;
    }

    /**
     * Collects the supplying departments the current user may see and passes them to
     * Department.toSql; the result is spliced into an IN list in both queries. With no user, or an
     * empty getDlbh(), it returns an empty string before any database read. A login number equal
     * to "0000" takes every Jgsz row whose getSfpszx() is "1". Any other user takes the Yhbmqxsz
     * rows that carry that user's getYhbh() and a getSfpszx() of "1".
     */
    public static String getDepartment() {
        List<Department> departments = new ArrayList<>();
        Czryjbqk user = AppSession.currentUser;
        if (user == null || TextUtils.isEmpty(user.getDlbh())) return "";
        if ("0000".equals(AppSession.currentUser.getDlbh())) {
            List<Jgsz> jgszList = AppDatabase.getInstance().jgszDao().getAll();
            for (Jgsz jgsz : jgszList) {
                if ("1".equals(jgsz.getSfpszx())) {
                    departments.add(new Department(jgsz.getBmmc(), jgsz.getBmbh()));
                }
            }
        } else {
            List<Yhbmqxsz> userDepartments = AppDatabase.getInstance().yhbmqxszDao().getAll();
            for (Yhbmqxsz userDepartment : userDepartments) {
                if (AppSession.currentUser.getYhbh().equals(userDepartment.getYhbh()) && "1".equals(userDepartment.getSfpszx())) {
                    departments.add(new Department(userDepartment.getBmmc(), userDepartment.getBmbh()));
                }
            }
        }
        return Department.toSql(departments);
    }

    /**
     * Turns each getBmbh() into a quoted SQL literal, doubling any inner single quote, and joins
     * them with commas for an IN clause. For example, A01 and O'K give 'A01','O''K'. An empty list
     * gives an empty builder. The list must not be null, since size() is called on it.
     */
    public static StringBuilder getStringBuilder(List<Jgsz> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Jgsz jgsz = list.get(i);
            sb.append("'");
            sb.append(String.valueOf(jgsz.getBmbh()).replace("'", "''"));
            sb.append("'");
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        return sb;
    }

    /**
     * The date range comes from getSdsj1() and getSdsj2(), which must both be set because
     * toLocalDate() is called on them. The requesting departments come from
     * searchData.getCheckedJgszList().
     */
    public static String querySql(BookingOrderSearchData searchData, List<Jgsz> list) {
        //djzjm单据助记码
        String sdrq1 = searchData.getSdsj1().toLocalDate().toString();
        String sdrq2 = searchData.getSdsj2().toLocalDate().toString();
        // Single quotes are doubled so the keyword stays inside its LIKE literal. A null or empty
        // keyword becomes '', and because isnull turns NULL into '' before LIKE '%%', every row
        // then passes the keyword test.
        String djzjm = !TextUtils.isEmpty(searchData.getDjzjm()) ? searchData.getDjzjm().replace("'", "''") : "";
        // 机构设置
        StringBuilder sb = getStringBuilder(searchData.getCheckedJgszList());
        // Matched in the first branch against the text of PSBMMC before its first '-' (W01 from
        // W01-Main, the rest becoming PCBMMC), and in the second branch against the PCBMBH column.
        String department = getDepartment();
        // QHSL is the amount still owed. When YPSSL minus ZZDLDW lies between 0 and 9999999999,
        // the CASE picks ZZDLDW and QHSL becomes 0; otherwise it picks YPSSL. Ordered 10 and
        // delivered 4 gives -6, outside that range, so QHSL = 10 - 4 = 6. Delivered 12 gives 2,
        // inside it, so QHSL = 10 - 10 = 0.
        String sql = "SELECT aa.*, BB.BMMC," +
                "   (ISNULL(AA.ZZDLDW, 0) -" +
                " (CASE WHEN (ISNULL(AA.YPSSL, 0) - ISNULL(AA.ZZDLDW, 0) BETWEEN" +
                " 0 AND 9999999999)" +
                "     THEN ISNULL(AA.ZZDLDW, 0)" +
                "                            ELSE ISNULL(AA.YPSSL, 0)" +
                " END)) QHSL" +
                " FROM (SELECT A.*, B.TM AS TM2, B.YCLGG, B.LBMC" +
                "       FROM (SELECT M.XH, J.DJZJM, J.PSSQDBH, J.SQBMBH PRBMBH, J.JBBY5" +
                "                                   AS PRBMMC," +
                "                                              substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1)" +
                "           AS PCBMBH," +
                "                                              substring(PSBMMC, Charindex('-', PSBMMC) + 1, LEN(PSBMMC)) AS PCBMMC, SDRQ," +
                "               BZ," +
                "                            ZHBH" +
                "                                                       AS YCLBH," +
                "                                              ZHMC" +
                "                                                       AS YCLMC, SSLB," +
                "               PY, ZZDLDW, DW," +
                "                ISNULL(MXBY1, 0) YPSSL, ZZDLDW DQKCSL, '按销售量预估订货模式'" +
                "        AS DDFS," +
                "                                              substring(JSR, LEN(JSR) - 19, 19) JHRQ, PSJG" +
                "               AS JHDJ," +
                "                                              XJ" +
                "                                                         AS JHJEXJ, TM," +
                "               GG" +
                "             FROM pssqdjbxx J, PSSQDMXXX M" +
                "             WHERE J.PSSQDBH = M.PSSQDBH AND SDRQ BETWEEN '" + sdrq1 + "' AND '" + sdrq2 + "' AND" +
                "                   SQBMBH IN (" + sb.toString() + ") AND" +
                "                   substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1) IN (" + department + ") AND (" +
                "                    (ISNULL(ZZDLDW, 0) - ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) AND" +
                "                     (ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) OR ISNULL(MXBY1, 0) = 0) AND" +
                "                   ISNULL(m.MXBY5, '') <> 'Del') A LEFT JOIN (SELECT yclbh, TM, GG AS YCLGG, LBMC" +
                "                                                              FROM YCLJBXX" +
                "                                                              WHERE ISNULL(BY2, '0') = '0') b ON a.YCLBH = b.yclbh" +
                "       UNION ALL SELECT a.*, b.GG, A.TM AS TM2, B.YCLGG, B.LBMC" +
                "                 FROM" +
                "                   (SELECT m.xh, J.DJZJM, j.psdbh AS PSSQDBH, PRBMBH, PRBMMC, PCBMBH, PCBMMC, SDRQ, JHBZ, xmbh AS YCLBH," +
                "                                          xmmc    AS YCLMC, SSLB, PY, JHSL AS ZZDLDW, DW, ISNULL(MXBY7, 0) YPSSL," +
                "                                          JHSL       DQKCSL, '独立订货模式' AS DDFS, convert(VARCHAR(20), JHRQ, 120) JHRQ," +
                "                      JHDJ, JHJEXJ, TM" +
                "                    FROM psdjbxx j, psdmxxx m" +
                "                    WHERE j.psdbh = m.psdbh AND (J.JHCLZT = '2' OR J.JHCLZT = '3') AND" +
                "                          SDRQ BETWEEN '" + sdrq1 + "' AND '" + sdrq2 + "' AND" +
                "                          PRBMBH IN (" + sb.toString() + ")" +
                "                          AND PCBMBH IN (" + department + ") AND (" +
                "                           (ISNULL(M.JHSL, 0) - ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999) AND" +
                "                            (ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999) OR ISNULL(M.MXBY7, 0) = 0) AND" +
                "                          ISNULL(m.MXBY6, '') <> 'Del') a LEFT JOIN" +
                "                   (SELECT yclbh, isnull(by14, '') AS GG, GG AS YCLGG, LBMC" +
                "                    FROM YCLJBXX" +
                "                    WHERE ISNULL(BY2, '0') = '1' AND isnull(by14, '') <> '') b ON a.yclbh = b.yclbh) aa, " +
                "JGSZ BB " +
                "WHERE AA.PRBMBH = BB.BMBH AND " +
                "(isnull(AA.DJZJM, '') LIKE '%" + djzjm + "%' OR isnull(PSSQDBH, '') LIKE '%" + djzjm + "%') " +
                "ORDER BY SDRQ,PSSQDBH,GG,SSLB,YCLBH" + "|";
        // UNION ALL pairs columns by position, not by name. The second branch selects b.GG right
        // after a.* so that it lands where the first branch's A.* ends with GG, and column names
        // come from the first branch, so JHBZ arrives as BZ. The outer join to JGSZ on PRBMBH adds
        // BMMC and drops rows whose requesting department has no JGSZ row.
        return sql;
    }

    public String getPssqdbh() {
        return pssqdbh;
    }

    public void setPssqdbh(String pssqdbh) {
        this.pssqdbh = pssqdbh;
    }

    public float getYpssl() {
        return ypssl;
    }

    public void setYpssl(float ypssl) {
        this.ypssl = ypssl;
    }

    public String getDdfs() {
        return ddfs;
    }

    public void setDdfs(String ddfs) {
        this.ddfs = ddfs;
    }

    public DateTime getSdrq() {
        return sdrq;
    }

    public void setSdrq(DateTime sdrq) {
        this.sdrq = sdrq;
    }

    public DateTime getJhrq() {
        return jhrq;
    }

    public void setJhrq(DateTime jhrq) {
        this.jhrq = jhrq;
    }

    public String getPcbmmc() {
        return pcbmmc;
    }

    public void setPcbmmc(String pcbmmc) {
        this.pcbmmc = pcbmmc;
    }

    public float getZzdldw() {
        return zzdldw;
    }

    public void setZzdldw(float zzdldw) {
        this.zzdldw = zzdldw;
    }

    public String getYclbh() {
        return yclbh;
    }

    public void setYclbh(String yclbh) {
        this.yclbh = yclbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getPrbmbh() {
        return prbmbh;
    }

    public void setPrbmbh(String prbmbh) {
        this.prbmbh = prbmbh;
    }

    public String getPcbmbh() {
        return pcbmbh;
    }

    public void setPcbmbh(String pcbmbh) {
        this.pcbmbh = pcbmbh;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
