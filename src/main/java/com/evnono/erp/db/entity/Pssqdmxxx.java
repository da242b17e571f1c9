/*
 * Holds one detail row of the PSSQDMXXX table, keyed by pssqdbh, as public fields that Gson can
 * fill, with plain getters and setters. The static methods build SQL text for that same table: two
 * selects that read the rows of one pssqdbh, and a pair of updates that recompute mxby1 for them.
 * Every returned statement ends in '|', and the update text carries two statements that must run
 * in order. Each pssqdbh value passes through escapeSql before it is placed inside single quotes.
 */
package com.evnono.erp.db.entity;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Pssqdmxxx{

	public String xh;//序号
	public	String pssqdbh; //派送申请单编号
	@SerializedName("ZHBH")
	public String zhbh;//物品编号
	@SerializedName("ZHMC")
	public String zhmc;//物品名称
	@SerializedName("PY")
	public String py;
	@SerializedName("GG")
	public String gg;//规格
	@SerializedName("TM")
	public String tm;//条码
	@SerializedName("DW")
	public String dw;//单位
	@SerializedName("PSJG")
	public float psjg;//零售价
	public float pssl; //数量
	public String sfjg;//是否需要加工：Y需要  N不需要
	public String sgbz;//是否正在加工: Y是  N否
	public float dwzhl; //辅单位折换率
	public float dbzsl; //大包装数量
	public float xbzsl;//小包装数量
	public String syzjldw;//使用整件单位： Y使用 N不使用
	public float qcl;//采购数量
	public float rkl;//入库数量
	public float qml; //去码数量
	public float syl;//试运营数量
	public float qyyl;//起运营数量
	public float dql;//到期提醒时间
	public float ygl;//预购量
	public float jrjl;//进入基数
	public float tsjl; //退市基数
	public float zzdl; //最佳订量
	public float xj; //售价

	public float zq1fpl;
	public float zq2fpl;
	public float zq3fpl;
	public float zq4fpl;
	public float zq5fpl;
	public float zq6fpl;
	public float zq7fpl;
	/**
	 * The second select returns this column already reduced by mxby1, so a row loaded from it
	 * holds the remaining amount, not the stored one.
	 */
	@SerializedName("ZZDLDW")
	public float zzdldw;
	public float zzqyyl;


    @SerializedName("SSLB")
    public String sslb;

	/**
	 * The update pair overwrites this column with a quantity computed from other tables. The
	 * second select subtracts it from zzdldw.
	 */
	public float mxby1;
	public float mxby2;
	public float mxby3;
	public float mxby4;
	/**
	 * A value of 'Del' here hides the row from both selects.
	 */
	public String mxby5;
	public DateTime mxby6;

	/**
	 * The getters and setters below only read or write the matching public field. They do no
	 * checks, so direct field access and the accessors are interchangeable.
	 */
	public float getDbzsl() {
		return dbzsl;
	}


	public float getDql() {
		return dql;
	}


	public String getDw() {
		return dw;
	}


	public float getDwzhl() {
		return dwzhl;
	}


	public String getGg() {
		return gg;
	}


	public float getJrjl() {
		return jrjl;
	}


	public float getMxby1() {
		return mxby1;
	}


	public float getMxby2() {
		return mxby2;
	}


	public float getMxby3() {
		return mxby3;
	}


	public float getMxby4() {
		return mxby4;
	}


	public String getMxby5() {
		return mxby5;
	}


	public DateTime getMxby6() {
		return mxby6;
	}


	public float getPsjg() {
		return psjg;
	}


	public float getPssl() {
		return pssl;
	}


	public String getPssqdbh() {
		return pssqdbh;
	}


	public String getPy() {
		return py;
	}


	public float getQcl() {
		return qcl;
	}


	public float getQml() {
		return qml;
	}


	public float getQyyl() {
		return qyyl;
	}


	public float getRkl() {
		return rkl;
	}


	public String getSfjg() {
		return sfjg;
	}


	public String getSgbz() {
		return sgbz;
	}


	public String getSslb() {
		return sslb;
	}


	public float getSyl() {
		return syl;
	}


	public String getSyzjldw() {
		return syzjldw;
	}


	public String getTm() {
		return tm;
	}


	public float getTsjl() {
		return tsjl;
	}


	public float getXbzsl() {
		return xbzsl;
	}


	public String getXh() {
		return xh;
	}


	public float getXj() {
		return xj;
	}


	public float getYgl() {
		return ygl;
	}


	public String getZhbh() {
		return zhbh;
	}


	public String getZhmc() {
		return zhmc;
	}


	public float getZq1fpl() {
		return zq1fpl;
	}


	public float getZq2fpl() {
		return zq2fpl;
	}


	public float getZq3fpl() {
		return zq3fpl;
	}


	public float getZq4fpl() {
		return zq4fpl;
	}


	public float getZq5fpl() {
		return zq5fpl;
	}


	public float getZq6fpl() {
		return zq6fpl;
	}


	public float getZq7fpl() {
		return zq7fpl;
	}


	public float getZzdl() {
		return zzdl;
	}


	public float getZzdldw() {
		return zzdldw;
	}


	public float getZzqyyl() {
		return zzqyyl;
	}


	public void setDbzsl(float dbzsl) {
		this.dbzsl = dbzsl;
	}


	public void setDql(float dql) {
		this.dql = dql;
	}


	public void setDw(String dw) {
		this.dw = dw;
	}


	public void setDwzhl(float dwzhl) {
		this.dwzhl = dwzhl;
	}


	public void setGg(String gg) {
		this.gg = gg;
	}


	public void setJrjl(float jrjl) {
		this.jrjl = jrjl;
	}


	public void setMxby1(float mxby1) {
		this.mxby1 = mxby1;
	}


	public void setMxby2(float mxby2) {
		this.mxby2 = mxby2;
	}


	public void setMxby3(float mxby3) {
		this.mxby3 = mxby3;
	}


	public void setMxby4(float mxby4) {
		this.mxby4 = mxby4;
	}


	public void setMxby5(String mxby5) {
		this.mxby5 = mxby5;
	}


	public void setMxby6(DateTime mxby6) {
		this.mxby6 = mxby6;
	}


	public void setPsjg(float psjg) {
		this.psjg = psjg;
	}


	public void setPssl(float pssl) {
		this.pssl = pssl;
	}


	public void setPssqdbh(String pssqdbh) {
		this.pssqdbh = pssqdbh;
	}


	public void setPy(String py) {
		this.py = py;
	}


	public void setQcl(float qcl) {
		this.qcl = qcl;
	}


	public void setQml(float qml) {
		this.qml = qml;
	}


	public void setQyyl(float qyyl) {
		this.qyyl = qyyl;
	}


	public void setRkl(float rkl) {
		this.rkl = rkl;
	}


	public void setSfjg(String sfjg) {
		this.sfjg = sfjg;
	}


	public void setSgbz(String sgbz) {
		this.sgbz = sgbz;
	}


	public void setSslb(String sslb) {
		this.sslb = sslb;
	}


	public void setSyl(float syl) {
		this.syl = syl;
	}


	public void setSyzjldw(String syzjldw) {
		this.syzjldw = syzjldw;
	}


	public void setTm(String tm) {
		this.tm = tm;
	}


	public void setTsjl(float tsjl) {
		this.tsjl = tsjl;
	}


	public void setXbzsl(float xbzsl) {
		this.xbzsl = xbzsl;
	}


	public void setXh(String xh) {
		this.xh = xh;
	}


	public void setXj(float xj) {
		this.xj = xj;
	}


	public void setYgl(float ygl) {
		this.ygl = ygl;
	}


	public void setZhbh(String zhbh) {
		this.zhbh = zhbh;
	}


	public void setZhmc(String zhmc) {
		this.zhmc = zhmc;
	}


	public void setZq1fpl(float zq1fpl) {
		this.zq1fpl = zq1fpl;
	}


	public void setZq2fpl(float zq2fpl) {
		this.zq2fpl = zq2fpl;
	}


	public void setZq3fpl(float zq3fpl) {
		this.zq3fpl = zq3fpl;
	}


	public void setZq4fpl(float zq4fpl) {
		this.zq4fpl = zq4fpl;
	}


	public void setZq5fpl(float zq5fpl) {
		this.zq5fpl = zq5fpl;
	}


	public void setZq6fpl(float zq6fpl) {
		this.zq6fpl = zq6fpl;
	}


	public void setZq7fpl(float zq7fpl) {
		this.zq7fpl = zq7fpl;
	}


	public void setZzdl(float zzdl) {
		this.zzdl = zzdl;
	}


	public void setZzdldw(float zzdldw) {
		this.zzdldw = zzdldw;
	}


	public void setZzqyyl(float zzqyyl) {
		this.zzqyyl = zzqyyl;
	}


	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value){
		// A null value stays null. StringBuilder then appends the four letters null, so the
		// callers below would match the literal text 'null'.
		return value == null ? null : value.replace("'", "''");
	}


	/**
	 * Returns every stored column for the rows of one pssqdbh, skipping rows marked 'Del' in MXBY5
	 * and ordering them by SSLB. ISNULL makes a NULL MXBY5 count as an empty string, so unmarked
	 * rows are kept.
	 */
	public static String queryByPssqdbhSql(String pssqdbh){
		StringBuilder s =  new StringBuilder();
		s.append("SELECT zhbh, zhmc, sslb, py, gg, tm, dw, psjg, pssl, sfjg, sgbz, dwzhl, dbzsl, xbzsl, syzjldw, qcl, rkl, qml, syl, qyyl, dql, ygl, jrjl, tsjl, zzdl, zzdldw, xj, xh, pssqdbh, zzqyyl, zq1fpl, zq2fpl, zq3fpl, zq4fpl, zq5fpl, zq6fpl, zq7fpl, mxby1, mxby2, mxby3, mxby4, mxby5, mxby6 FROM PSSQDMXXX WHERE PSSQDBH = ");
		s.append("'");
		s.append(escapeSql(pssqdbh));
		s.append("'");
		s.append(" AND ISNULL(MXBY5, '') <> 'Del' ORDER BY SSLB|");
		return  s.toString();
	}

    /**
     * Like the first query, but it returns only rows that have a matching header in pssqdjbxx, and
     * it replaces zzdldw with zzdldw minus mxby1 (NULLs as 0). Rows are sorted by gg, then sslb,
     * then xh.
     */
    public static String queryByPssqdbhSql2(String pssqdbh){
        StringBuilder s =  new StringBuilder();
        s.append("select aaa.xh,aaa.pssqdbh,aaa.zhbh,aaa.zhmc,aaa.sslb,aaa.py,aaa.gg,aaa.tm,aaa.dw,aaa.psjg,aaa.pssl,aaa.sfjg,aaa.sgbz,aaa.dwzhl,aaa.dbzsl,aaa.xbzsl,aaa.syzjldw,aaa.qcl,aaa.rkl,aaa.qml,aaa.syl,aaa.qyyl,aaa.dql,aaa.ygl,aaa.jrjl,aaa.tsjl,aaa.zzdl,isnull(aaa.zzdldw,0)-isnull(aaa.mxby1,0) zzdldw,aaa.xj,aaa.zzqyyl,aaa.zq1fpl,aaa.zq2fpl,aaa.zq3fpl,aaa.zq4fpl,aaa.zq5fpl,aaa.zq6fpl,aaa.zq7fpl,aaa.mxby1, aaa.mxby2,aaa.mxby3,aaa.mxby4,aaa.mxby5,aaa.mxby6");
        s.append(" from pssqdjbxx j inner join pssqdmxxx aaa on j.pssqdbh=aaa.pssqdbh  where isnull(aaa.pssqdbh,'')='");
        s.append(escapeSql(pssqdbh));
        s.append("'and isnull(mxby5,'')<>'del' ");
        // AND binds tighter than OR. A row is kept when mxby1 is 0 or NULL, whatever zzdldw holds,
        // or when both mxby1 and the difference are positive. Example: zzdldw 10 and mxby1 4 is
        // kept and returned as 6. zzdldw 4 and mxby1 4 gives a difference of 0 and is dropped.
        // mxby1 NULL is kept.
        s.append(" and ((isnull(zzdldw,0)-isnull(mxby1,0) between 0.000000001 and 999999999) and(isnull(mxby1,0) between 0.000000001 and 999999999) or isnull(mxby1,0)=0) ");
        s.append(" order by aaa.gg,aaa.sslb,aaa.xh|");
        return  s.toString();
    }



	/**
	 * Builds two '|'-terminated statements for one pssqdbh. The first sets MXBY1 to NULL on all of
	 * its rows. The second writes a fresh value only where a match is found, so unmatched rows end
	 * up NULL rather than keeping an old value.
	 */
	public static String updatePssqdmxxx(String pssqdbh){
		StringBuilder s =  new StringBuilder();
		s.append("UPDATE PSSQDMXXX SET MXBY1 = NULL WHERE PSSQDBH = ");
		s.append("'");
		s.append(escapeSql(pssqdbh));
		s.append("'");
		s.append("|");
		// Sums PSSL per XMBH over the PSDMXXX rows whose PSDBH belongs to a PSDJBXX header with
		// this pssqdbh. It then maps each XMBH through DYGX (PSYCLBH to YCLBH) and computes PSSL
		// times BY7 divided by TGJ from YCLJBXX. Example: a summed PSSL of 20, BY7 of 3 and TGJ of
		// 2 gives 30.
		s.append("UPDATE PSSQDMXXX SET MXBY1 = AAA.YPSSL ");
		// A NULL TGJ counts as 1 and a NULL PSSL or BY7 as 0, so a missing factor yields 0 or an
		// undivided product instead of NULL.
		s.append("FROM (SELECT B.YCLBH, ISNULL(PSSL, 0) * ISNULL(BY7, 0) / ISNULL(TGJ, 1) YPSSL " +
				"                            FROM (SELECT XMBH, SUM(PSSL) PSSL                                   FROM PSDMXXX                                   WHERE PSDBH IN (SELECT PSDBH                                                   FROM PSDJBXX                                                   WHERE ISNULL(PSSQDBH, '') = ");
		s.append("'");
		s.append(escapeSql(pssqdbh));
		s.append("'");
		s.append( ")                                   GROUP BY XMBH) A INNER JOIN (SELECT D.YCLBH, D.PSYCLBH, D.BY7, Y.TGJ                                                                FROM DYGX D INNER JOIN YCLJBXX Y ON D.YCLBH = Y.YCLBH                                                                WHERE D.PSYCLBH IN (SELECT XMBH                                                                                    FROM PSDMXXX                                                                                   WHERE PSDBH IN (SELECT PSDBH                                                                                                    FROM PSDJBXX                                                                                                    WHERE                                                                                                      ISNULL(PSSQDBH, '')                                                                                                      =                                                                                                      ");
		s.append("'");
		s.append(escapeSql(pssqdbh));
		s.append("'");
		s.append(")))");
		// The result set AAA is joined to PSSQDMXXX by listing both tables in the FROM clause. The
		// join condition sits in the WHERE below.
		s.append(" B                                 ON A.XMBH = B.PSYCLBH) AAA, PSSQDMXXX");
		// Each computed YCLBH is matched to a detail row's ZHBH, limited to the same pssqdbh, so
		// rows of other requests are never written.
		s.append(" WHERE AAA.YCLBH = PSSQDMXXX.ZHBH AND ISNULL(PSSQDBH, '') = ");
		s.append("'");
		s.append(escapeSql(pssqdbh));
		s.append("'");
		s.append("|");
		return s.toString();
	}



}
