/*
 * First step of creating an inventory sheet. The user picks a date through a dialog and a
 * department through DepartmentListActivity, and each result is kept as the tag of its TextView.
 * The next button checks both tags and passes them to InventoryDetailActivity.startNew.
 */
package com.evnono.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.base.BaseActivity;
import app.ui.dialog.DateChoiceDialog;

import org.joda.time.DateTime;

/**
 * 新增盘点单第一步：选择日期和部门：
 */
public class InventoryDetailAddActivity extends BaseActivity implements View.OnClickListener {
    public TextView dateView;
    public TextView sectionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_detail_add);
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.blue);
        statusBar.init();
        ((TextView) findViewById(R.id.tv_title)).setText("新增盘点单");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        dateView = findViewById(R.id.date_view);
        sectionView = findViewById(R.id.section_view);

        dateView.setOnClickListener(v -> {
            // The current tag, null before any choice, seeds the dialog. The picked DateTime
            // becomes the tag, and only its LocalDate string is displayed.
            DateChoiceDialog dialog = DateChoiceDialog.newInstance((DateTime) dateView.getTag());
            dialog.show(getSupportFragmentManager(), null);
            dialog.setCallback(dateTime -> {
                dateView.setTag(dateTime);
                dateView.setText(dateTime.toLocalDate().toString());
            });
        });

        sectionView.setOnClickListener(v -> {
            // The whole Department object is stored as the tag so onClick can hand it on, while
            // only its name is displayed.
            DepartmentListActivity.select(this, result -> {
                sectionView.setTag(result);
                sectionView.setText(result.getName());
            });
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            DateTime date = (DateTime) dateView.getTag();
            Department section = (Department) sectionView.getTag();
            // Both tags must be set. The date is checked first, so with neither chosen only the
            // date prompt appears.
            if (date == null) {
                Toast.makeText(this, "请选择盘存日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (section == null) {
                Toast.makeText(this, "请选择盘存部门", Toast.LENGTH_SHORT).show();
                return;
            }
            // 确认进入盘点详情页面
            InventoryDetailActivity.startNew(this, date, section);
            // Finishing here removes this step from the back stack, so leaving the detail screen
            // does not come back to the picker.
            finish();
        } else if (id == R.id.img_back) {
            onBackPressed();
        }
    }
}
