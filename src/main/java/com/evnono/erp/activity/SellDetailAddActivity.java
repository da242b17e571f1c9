/*
 * Collects the three inputs needed to open a new sale: the sales department, the customer and the
 * billing date. Each selector stores the chosen object in its view's tag and shows readable text,
 * so the tags are the only state. The next button reads the tags back and shows a toast naming the
 * first missing one. When all three are set, it launches SellDetailActivity.startNewSale and
 * closes this page.
 */
package com.evnono.erp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;
import com.evnono.erp.db.entity.Khjbxx;

import com.gyf.immersionbar.ImmersionBar;

import app.ui.base.BaseActivity;
import app.ui.dialog.DateChoiceDialog;

import org.joda.time.DateTime;

/**
 * 客户销售，选择销售部门、客户名称、开单日期
 */
public class SellDetailAddActivity extends BaseActivity implements View.OnClickListener {

    public TextView selectionView;
    public TextView customerView;
    public TextView dateView;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar with R.color.blue before the layout is set.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarColor(R.color.blue);
        bar.init();
        setContentView(R.layout.activity_sell_detail_add);
        ((TextView) findViewById(R.id.tv_title)).setText("销售出库搜索");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        selectionView = findViewById(R.id.selection_view);
        customerView = findViewById(R.id.customer_view);
        dateView = findViewById(R.id.date_view);
        // Keeps the Department object in the tag and shows it as number-name; for example, number
        // 01 and name Sales give "01-Sales".
        selectionView.setOnClickListener(v -> {
            DepartmentListActivity.select(this, department -> {
                selectionView.setTag(department);
                selectionView.setText(department.getNumber() + "-" + department.getName());
            });
        });
        // The tag holds the Khjbxx itself for the next step, and the text shows Khbh-Khmc.
        customerView.setOnClickListener(v -> {
            CustomerListActivity.select(this, khjbxx -> {
                customerView.setTag(khjbxx);
                customerView.setText(khjbxx.getKhbh() + "-" + khjbxx.getKhmc());
            });
        });
        dateView.setOnClickListener(v -> {
            // The previous choice, read from the tag, seeds the dialog; on the first open it is
            // null.
            DateChoiceDialog dialog = DateChoiceDialog.newInstance((DateTime) dateView.getTag());
            dialog.show(getSupportFragmentManager(), null);
            // The chosen DateTime goes into the tag, and only its local date is displayed; Joda's
            // LocalDate prints year-month-day and drops the time.
            dialog.setCallback(dateTime -> {
                dateView.setTag(dateTime);
                dateView.setText(dateTime.toLocalDate().toString());
            });
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // A tag is null until its selector has been used. The checks run in screen order,
                // so only the first missing field is reported.
                Department department = (Department) selectionView.getTag();
                Khjbxx khjbxx = (Khjbxx) customerView.getTag();
                DateTime dateTime = (DateTime) dateView.getTag();
                String hint = null;
                if (department == null) {
                    hint = "请选择销售部门";
                } else if (khjbxx == null) {
                    hint = "请选择客户名称";
                } else if (dateTime == null) {
                    hint = "请选择开单日期";
                }
                if (hint != null) {
                    Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Finishing after the launch means that going back from the sale page returns to
                // the page below, not to this form.
                SellDetailActivity.startNewSale(this, department, khjbxx, dateTime);
                finish();
                break;
        }
    }
}
