/*
 * Holds one row of eight values, each filled from the JSON key named in its SerializedName, and
 * builds the SQL Server query that returns such rows for a list of PSSQDBH values. The query
 * unions two tables into the same eight columns, keeps only the supplied ids and sorts by SDRQ
 * then PRBMBH. The getters and setters just read and write the public fields.
 */
package com.evnono.erp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class BookingOrder implements Serializable {

    /**
     * Set by the query to one of two fixed labels, naming which branch of the union produced the
     * row.
     */
    @SerializedName("DHMS")
    public String dhms;

    /**
     * The query yields this column as text: a 19-character slice of JSR in one branch and a
     * style-120 date string in the other.
     */
    @SerializedName("JHRQ")
    public DateTime jhrq;

    @SerializedName("PCBMBH")
    public String pcbmbh;

    @SerializedName("PCBMMC")
    public String pcbmmc;

    @SerializedName("PRBMBH")
    public String prbmbh;

    @SerializedName("PRBMMC")
    public String prbmmc;

    /**
     * The column the ids argument of querySql is matched against.
     */
    @SerializedName("PSSQDBH")
    public String pssqdbh;

    /**
     * First sort key of the query, ascending, ahead of PRBMBH.
     */
    @SerializedName("SDRQ")
    public DateTime sdrq;


    /**
     * ids is pasted verbatim inside IN (...), so it must already be a comma-separated list of SQL
     * literals such as 'A1','A2'; an empty string gives IN (), which SQL Server rejects. The first
     * branch splits PSBMMC at its first '-' (A01-East gives PCBMBH A01 and PCBMMC East) and takes
     * PRBMMC from JGSZ rows with SFJM '1', null when none matches; the second reads PSDJBXX rows
     * with JHCLZT 2 or 3. Both list their columns in the same order, as UNION ALL requires, and
     * each LIKE '%%' accepts any non-null value.
     */
    public static String querySql(String ids) {
        return new StringBuilder()
                .append("SELECT AA.*")
                .append(" FROM (")
                .append("SELECT A.*, B.BMMC PRBMMC")
                .append("       FROM (SELECT PSSQDBH, substring(JSR, LEN(JSR) - 19, 19)")
                .append("                             JHRQ, SQBMBH PRBMBH,")
                .append("                             substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1)           AS PCBMBH,")
                .append("                             substring(PSBMMC, Charindex('-', PSBMMC) + 1, LEN(PSBMMC)) AS PCBMMC, SDRQ,")
                .append("                             '按销售量预估订货模式'                                                  DHMS")
                .append("             FROM PSSQDJBXX")
                .append("             WHERE SQBMBH LIKE '%%' AND PSBMMC LIKE '%%' AND PSSQDBH LIKE '%%'")
                .append(") A")
                .append(" LEFT JOIN (SELECT BMBH, BMMC")
                .append("                                                                                             FROM JGSZ")
                .append("                                                                                             WHERE")
                .append("                                                                                               ISNULL(SFJM, '') = '1'")
                .append(") B")
                .append("           ON A.PRBMBH = B.BMBH")
                .append("       UNION ALL SELECT psdbh AS PSSQDBH, convert(VARCHAR(23), JHRQ, 120) AS JHRQ, PRBMBH, PCBMBH, PCBMMC, SDRQ,")
                .append("                        '独立订货模式' DHMS, PRBMMC")
                .append("                 FROM PSDJBXX")
                .append("                 WHERE (JHCLZT = '2' OR JHCLZT = '3') AND PRBMBH LIKE '%%' AND PCBMBH LIKE '%%' AND PSDBH LIKE '%%'")
                .append(") AA")
                .append(" WHERE AA.PSSQDBH IN (")
                .append(ids)
                .append(")")
                .append("ORDER BY AA.SDRQ ASC, AA.PRBMBH ASC|")
                .toString();
    }

    /**
     * Builds the same text as querySql for the same ids, ending with '|' like the other query
     * strings sent to ApiClient.query.
     */
    public static String querySql2(String ids) {
        return new StringBuilder()
                .append("SELECT AA.*")
                .append(" FROM (")
                .append("SELECT A.*, B.BMMC PRBMMC")
                .append("       FROM (SELECT PSSQDBH, substring(JSR, LEN(JSR) - 19, 19)")
                .append("                             JHRQ, SQBMBH PRBMBH,")
                .append("                             substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1)           AS PCBMBH,")
                .append("                             substring(PSBMMC, Charindex('-', PSBMMC) + 1, LEN(PSBMMC)) AS PCBMMC, SDRQ,")
                .append("                             '按销售量预估订货模式'                                                  DHMS")
                .append("             FROM PSSQDJBXX")
                .append("             WHERE SQBMBH LIKE '%%' AND PSBMMC LIKE '%%' AND PSSQDBH LIKE '%%'")
                .append(") A")
                .append(" LEFT JOIN (SELECT BMBH, BMMC")
                .append("                                                                                             FROM JGSZ")
                .append("                                                                                             WHERE")
                .append("                                                                                               ISNULL(SFJM, '') = '1'")
                .append(") B")
                .append("           ON A.PRBMBH = B.BMBH")
                .append("       UNION ALL SELECT psdbh AS PSSQDBH, convert(VARCHAR(23), JHRQ, 120) AS JHRQ, PRBMBH, PCBMBH, PCBMMC, SDRQ,")
                .append("                        '独立订货模式' DHMS, PRBMMC")
                .append("                 FROM PSDJBXX")
                .append("                 WHERE (JHCLZT = '2' OR JHCLZT = '3') AND PRBMBH LIKE '%%' AND PCBMBH LIKE '%%' AND PSDBH LIKE '%%'")
                .append(") AA")
                .append(" WHERE AA.PSSQDBH IN (")
                .append(ids)
                .append(")")
                .append("ORDER BY AA.SDRQ ASC, AA.PRBMBH ASC|")
                .toString();
    }

    public String getDhms() {
        return dhms;
    }

    public DateTime getJhrq() {
        return jhrq;
    }

    public String getPcbmbh() {
        return pcbmbh;
    }

    public String getPcbmmc() {
        return pcbmmc;
    }

    public String getPrbmbh() {
        return prbmbh;
    }

    public String getPrbmmc() {
        return prbmmc;
    }

    public String getPssqdbh() {
        return pssqdbh;
    }

    public DateTime getSdrq() {
        return sdrq;
    }

    public void setDhms(String dhms) {
        this.dhms = dhms;
    }

    public void setJhrq(DateTime jhrq) {
        this.jhrq = jhrq;
    }

    public void setPcbmbh(String pcbmbh) {
        this.pcbmbh = pcbmbh;
    }

    public void setPcbmmc(String pcbmmc) {
        this.pcbmmc = pcbmmc;
    }

    public void setPrbmbh(String prbmbh) {
        this.prbmbh = prbmbh;
    }

    public void setPrbmmc(String prbmmc) {
        this.prbmmc = prbmmc;
    }

    public void setPssqdbh(String pssqdbh) {
        this.pssqdbh = pssqdbh;
    }

    public void setSdrq(DateTime sdrq) {
        this.sdrq = sdrq;
    }
}
