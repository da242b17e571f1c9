/*
 * Search screen for order records. onCreate binds a DistributionQuerySearchData with default date
 * ranges and flags to the layout and starts loadSpecList. loadSpecList asynchronously fetches
 * distinct gg values, stores them in searchData and specList. The search action calls
 * openOrderList. On a background thread, openOrderList reads the local database and searchData,
 * assembles one SQL text, hands it to BookingOrderListActivity2 under the "sql" extra and closes
 * this screen.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.databinding.DataBindingUtil;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;
import com.evnono.erp.bean.DistributionQuerySearchData;
import com.evnono.erp.bean.Kz;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Jgsz;
import com.evnono.erp.db.entity.Yhbmqxsz;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.base.BaseActivity;
import app.handler.DistributionQueryHandler;
import app.session.AppSession;
import app.databinding.DistributionQueryBinding;
import app.util.ApiClient;
import app.util.QueryCallback;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 订货单查询
 */
public class DistributionQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the layout in onCreate and read field by field by openOrderList on its worker
     * thread.
     */
    public DistributionQuerySearchData searchData;
    public DistributionQueryBinding binding;
    /**
     * Filled only when the gg query succeeds with at least one row; openOrderList reads each
     * entry's isChecked flag, and an empty list means no gg filter is added.
     */
    public List<Kz> specList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.blue);
        immersionBar.init();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_distribution_query);
        searchData = new DistributionQuerySearchData();

        ((TextView) findViewById(R.id.tv_title)).setText("订货单查询");
        TextView tvMore = findViewById(R.id.tv_more);
        tvMore.setText("搜索");
        tvMore.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        // Both ranges are relative to today: jhrq spans the last 15 days up to today, sdrq spans
        // today through 15 days ahead.
        LocalDate localDate = new LocalDate();
        searchData.setJhrq1(localDate.plusDays(-15));
        searchData.setJhrq2(localDate);
        searchData.setSdrq1(localDate);
        searchData.setSdrq2(localDate.plusDays(15));
        // With ybl off and wbl and bfbl on, openOrderList takes the wbl-and-bfbl branch unless the
        // user changes the flags.
        searchData.setYbl(false);
        searchData.setWbl(true);
        searchData.setBfbl(true);
        binding.setSearchData(searchData);

        DistributionQueryHandler handler = new DistributionQueryHandler(DistributionQueryActivity.this);
        binding.setHandler(handler);

        // Starts specList empty so the loader's addAll leaves exactly the fetched rows.
        specList.clear();
        loadSpecList();
    }

    /**
     * Asks the server for distinct gg values over sdrq from 180 days back to 16 days ahead. It
     * combines pssqdjbxx/PSSQDMXXX rows with psdjbxx/psdmxxx rows, skips rows whose MXBY5 or MXBY6
     * is 'Del', and for the second source takes by14 from YCLJBXX rows whose BY2 is '1'. Every row
     * carries a constant sfty of 0.
     */
    public final void loadSpecList() {
        LocalDate today = new LocalDate();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT gg, 0 sfty FROM (SELECT isnull(GG, '') gg       FROM pssqdjbxx J, PSSQDMXXX M       WHERE J.PSSQDBH = M.PSSQDBH AND SDRQ BETWEEN '")
                .append(today.plusDays(-180).toString()).append("' AND '").append(today.plusDays(16).toString())
                .append("' AND ISNULL(m.MXBY5, '') <> 'Del'       UNION ALL SELECT isnull(b.GG, '') gg                 FROM (SELECT xmbh AS yclbh                       FROM psdjbxx j, psdmxxx m                       WHERE j.psdbh = m.psdbh AND SDRQ BETWEEN '")
                .append(today.plusDays(-180).toString()).append("' AND '").append(today.plusDays(16).toString())
                .append("' AND                             ISNULL(m.MXBY6, '') <> 'Del') a LEFT JOIN (SELECT yclbh, isnull(by14, '') AS GG                                                                        FROM YCLJBXX                                                                        WHERE ISNULL(BY2, '0') = '1') b                     ON a.yclbh = b.yclbh) A|");


        // On error nothing changes, so specList stays empty and the later search applies no gg
        // filter.
        ApiClient.query(sql.toString(), Kz.class, new QueryCallback<Kz>() {
            @Override
            public void onError(Exception e) {
                // 载入规格列表出错时不处理
            }

            @Override
            public void onSuccess(List<Kz> list) {
                // An empty result leaves searchData and specList untouched.
                if(list.size() > 0) {
                    searchData.setKzList(list);
                    // Pushes the new kzList into the bound views at once instead of waiting for
                    // the next scheduled binding pass.
                    binding.executePendingBindings();
                    specList.addAll(list);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: // 返回
                onBackPressed();
                break;
            case R.id.tv_more: // 搜索
                openOrderList();
                break;
        }
    }

    /**
     * Local database reads and string building happen off the UI thread; the thread then starts
     * the result screen itself and finishes this one.
     */
    public final void openOrderList() {
        new Thread(() -> {

            // Uses the user's dhmd picks if any, otherwise every entry from the local jgsz
            // queryDhmdList; Jgsz.toSql turns them into text placed inside SQL IN (...) clauses.
            String strDhszx = Jgsz.toSql(this.searchData.getDhmdList().size() > 0
                    ? this.searchData.getDhmdList()
                    : AppDatabase.getInstance().jgszDao().queryDhmdList());

            // SQL - 配送中心
            List<Department> depts = new ArrayList<>();
            // Explicit pszx picks win. Without picks, dlbh "0000" gets every jgsz row with sfpszx
            // "1". Any other user gets only yhbmqxsz rows whose yhbh equals the current user's and
            // whose sfpszx is "1".
            if(this.searchData.getPszxList().size() > 0) {
                depts.addAll(this.searchData.getPszxList());
            }else{
                // 未选配送中心时，从数据库读取有权限的配送中心
                if ("0000".equals(AppSession.currentUser.getDlbh())) {
                    for (Jgsz jgsz : AppDatabase.getInstance().jgszDao().getAll()) {

                        if ("1".equals(jgsz.getSfpszx())) {
                            Department dept = new Department(jgsz.getBmmc(), jgsz.getBmbh());
                            depts.add(dept);
                        }
                    }
                } else {
                    for (Yhbmqxsz userDepartment : AppDatabase.getInstance().yhbmqxszDao().getAll()) {
                        if (AppSession.currentUser.getYhbh().equals(userDepartment.getYhbh())) {
                            if ("1".equals(userDepartment.getSfpszx())) {
                                Department dept = new Department(userDepartment.getBmmc(), userDepartment.getBmbh());
                                depts.add(dept);
                            }
                        }
                    }
                }
            }
            // The resulting text fills the IN (...) for PCBMBH in both halves of the query.
            String pszx = Department.toSql(depts);

            // strCountion1 filters the first source (MXBY1 against ZZDLDW) and strCountion2 the
            // second (M.MXBY7 against M.JHSL); each non-empty fragment ends in AND because it is
            // spliced in front of another predicate.
            String strCountion1 = "";
            String strCountion2 = "";
            // 未报量、已报量条件构建
            if (this.searchData.isYbl() && this.searchData.isWbl() && this.searchData.isBfbl()) {
                strCountion1 = ""; // 三者都选中时，无条件
                strCountion2 = "";
            } else if (this.searchData.isYbl() && this.searchData.isWbl()) {
                // Keeps rows with MXBY1 at least ZZDLDW or MXBY1 zero: MXBY1 5, ZZDLDW 3 gives 2
                // and is kept; MXBY1 2, ZZDLDW 3 gives -1 and is dropped.
                strCountion1 = " ((ISNULL(MXBY1, 0) - ISNULL(ZZDLDW, 0) BETWEEN 0 AND 999999999) OR ISNULL(MXBY1, 0) = 0) AND ";
                strCountion2 = " ((ISNULL(M.MXBY7, 0) - ISNULL(M.JHSL, 0) BETWEEN 0 AND 999999999) OR ISNULL(M.MXBY7, 0) = 0) AND ";
            } else if (this.searchData.isYbl() && this.searchData.isBfbl()) {
                // Keeps any row with a nonzero MXBY1, whatever ZZDLDW is.
                strCountion1 = " ISNULL(MXBY1, 0) <> 0 AND";
                strCountion2 = " ISNULL(M.MXBY7, 0) <> 0 AND";
            } else if (this.searchData.isWbl() && this.searchData.isBfbl()) {
                // SQL AND binds tighter than OR, so this reads (positive shortfall and positive
                // MXBY1) or MXBY1 zero: MXBY1 2, ZZDLDW 3 is kept; MXBY1 3, ZZDLDW 3 has a zero
                // shortfall and is dropped.
                strCountion1 = " ((ISNULL(ZZDLDW, 0) - ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) OR ISNULL(MXBY1, 0) = 0) AND ";
                strCountion2 = " ((ISNULL(M.JHSL, 0) - ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999)  OR ISNULL(M.MXBY7, 0) = 0) AND ";
            } else if (this.searchData.isYbl()) {
                strCountion1 = " ISNULL(MXBY1, 0) - ISNULL(ZZDLDW, 0) BETWEEN 0 AND 999999999 AND ";
                strCountion2 = " ISNULL(M.MXBY7, 0) - ISNULL(M.JHSL, 0) BETWEEN 0 AND 999999999 AND ";
            } else if (this.searchData.isWbl()) {
                strCountion1 = " ISNULL(MXBY1, 0) = 0 AND ";
                strCountion2 = " ISNULL(M.MXBY7, 0) = 0 AND ";
            } else if (this.searchData.isBfbl()) {
                // Only rows where MXBY1 is positive yet still below ZZDLDW, for example MXBY1 2
                // with ZZDLDW 5.
                strCountion1 = " (ISNULL(ZZDLDW, 0) - ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(MXBY1, 0) BETWEEN 0.000000001 AND 999999999) AND";
                strCountion2 = " (ISNULL(M.JHSL, 0) - ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999) AND (ISNULL(M.MXBY7, 0) BETWEEN 0.000000001 AND 999999999) AND";
            } else {
                strCountion1 = ""; // 未报已报都未选中时，无条件
                strCountion2 = "";
            }

            // 规格，字符串拼接
            String ggZifuchuan = "";
            StringBuilder sqlGg1 = new StringBuilder();
            StringBuilder sqlGg2 = new StringBuilder();
            // 遍历规格表，追加勾选的规格到sql中（单引号转义）
            for (int m = 0; m < specList.size(); m++) {
                Kz tempSpec = specList.get(m);
                if (tempSpec.isChecked()) {
                    ggZifuchuan = ggZifuchuan + "'" + String.valueOf(tempSpec.getGg()).replace("'", "''") + "',";
                }
            }
            if (!ggZifuchuan.isEmpty()) {
                ggZifuchuan = ggZifuchuan.substring(0, ggZifuchuan.length() - 1);
                // The first source filters on its own gg column. The second matches XMBH against
                // YCLJBXX rows whose by14 is in the list. sqlGg1 ends in AND and sqlGg2 starts
                // with AND to fit where each is spliced.
                sqlGg1.append(" ISNULL(gg,'') IN (").append(ggZifuchuan)
                        .append(") AND");
                sqlGg2.append(" AND M.XMBH in (select yclbh from YCLJBXX where isnull(by14,'') IN (")
                        .append(ggZifuchuan).append("))");
            }

            StringBuilder sql = new StringBuilder();
            // Unions the two sources, each bounded by the sdrq range and by a jhrq range whose
            // upper end is jhrq2 plus one day, so timestamps later on jhrq2 still match. It joins
            // JGSZ on PRBMBH for BMMC. QHSL is ZZDLDW minus the smaller of YPSSL and ZZDLDW:
            // ZZDLDW 10 with YPSSL 4 gives 6, with YPSSL 12 gives 0.
            sql.append("SELECT aa.*, BB.BMMC,   (ISNULL(AA.ZZDLDW, 0) - (CASE WHEN (ISNULL(AA.YPSSL, 0) - ISNULL(AA.ZZDLDW, 0) BETWEEN 0 AND 9999999999)     THEN ISNULL(AA.ZZDLDW, 0)                            ELSE ISNULL(AA.YPSSL, 0) END)) QHSL FROM (SELECT A.*, B.TM AS TM2, B.YCLGG, B.LBMC       FROM (SELECT M.XH, J.DJZJM, J.PSSQDBH, J.SQBMBH PRBMBH, J.JBBY5                                   AS PRBMMC,                                              substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1)           AS PCBMBH,                                              substring(PSBMMC, Charindex('-', PSBMMC) + 1, LEN(PSBMMC)) AS PCBMMC, SDRQ,               BZ,                            ZHBH                                                       AS YCLBH,                                              ZHMC                                                       AS YCLMC, SSLB,               PY, ZZDLDW, DW,                ISNULL(MXBY1, 0) YPSSL, ZZDLDW DQKCSL, '按销售量预估订货模式'        AS DDFS,                                              substring(JSR, LEN(JSR) - 19, 19) JHRQ, PSJG               AS JHDJ,                                              XJ                                                         AS JHJEXJ, TM,               GG             FROM pssqdjbxx J, PSSQDMXXX M             WHERE J.PSSQDBH = M.PSSQDBH AND SDRQ BETWEEN '")
                    .append(this.searchData.getSdrq1().toString()).append("' AND '").append(this.searchData.getSdrq2().toString())
                    .append("' AND                   substring(JSR, LEN(JSR) - 19, 19) BETWEEN '")
                    .append(this.searchData.getJhrq1().toString()).append("' AND '").append(this.searchData.getJhrq2().plusDays(+1).toString())
                    .append("' AND                   SQBMBH IN (").append(strDhszx).append(") AND ").append(strCountion1)
                    .append("                  substring(PSBMMC, 1, Charindex('-', PSBMMC) - 1) IN (").append(pszx).append(") AND ").append(sqlGg1)
                    .append("                  ISNULL(m.MXBY5, '') <> 'Del') A LEFT JOIN (SELECT yclbh, TM, GG AS YCLGG, LBMC                                                              FROM YCLJBXX                                                              WHERE ISNULL(BY2, '0') = '0') b ON a.YCLBH = b.yclbh       UNION ALL SELECT a.*, b.GG, A.TM AS TM2, B.YCLGG, B.LBMC                 FROM                   (SELECT m.xh, J.DJZJM, j.psdbh AS PSSQDBH, PRBMBH, PRBMMC, PCBMBH, PCBMMC, SDRQ, JHBZ, xmbh AS YCLBH,                                          xmmc    AS YCLMC, SSLB, PY, JHSL AS ZZDLDW, DW, ISNULL(MXBY7, 0) YPSSL,                                          JHSL       DQKCSL, '独立订货模式' AS DDFS, convert(VARCHAR(20), JHRQ, 120) JHRQ,                      JHDJ, JHJEXJ, TM                    FROM psdjbxx j, psdmxxx m                    WHERE j.psdbh = m.psdbh AND (J.JHCLZT = '2' OR J.JHCLZT = '3') AND                          SDRQ BETWEEN '")
                    .append(this.searchData.getSdrq1().toString()).append("' AND '").append(this.searchData.getSdrq2().toString())
                    .append("' AND                          JHRQ BETWEEN '").append(this.searchData.getJhrq1().toString()).append("' AND '")
                    .append(this.searchData.getJhrq2().plusDays(+1).toString()).append("' AND ").append(strCountion2)
                    .append("                         PRBMBH IN (").append(strDhszx).append(") ").append(sqlGg2)
                    .append("                         AND PCBMBH IN (").append(pszx)
                    .append(") AND ISNULL(m.MXBY6, '') <> 'Del') a LEFT JOIN                   (SELECT yclbh, isnull(by14, '') AS GG, GG AS YCLGG, LBMC                    FROM YCLJBXX                    WHERE ISNULL(BY2, '0') = '1' AND isnull(by14, '') <> '') b ON a.yclbh = b.yclbh) aa, JGSZ BB WHERE AA.PRBMBH = BB.BMBH ORDER BY SDRQ ASC, BMBH ASC, JHRQ ASC, PSSQDBH, GG, SSLB, YCLBH|");

            // The list screen receives only the finished SQL text; finish removes this screen so
            // back does not return to it.
            Intent intent = new Intent(DistributionQueryActivity.this, BookingOrderListActivity2.class);
            intent.putExtra("sql", sql.toString());
            startActivity(intent);
            finish();
        }).start();
    }
}
