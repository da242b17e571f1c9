/*
 * Checks that SecondMenuActivity, started with a "title" extra, uses it as the activity title and
 * lists fixed submenu entries for each of four titles. rows() builds the activity and reads each
 * laid-out RecyclerView child's tv_main_menu_item text in order. Each assertion compares the whole
 * list, so an extra or reordered entry also fails.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnono.ERP.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondMenuActivityTest {

    private List<String> rows(String title) {
        Intent intent = new Intent().putExtra("title", title);
        SecondMenuActivity activity = Robolectric.buildActivity(SecondMenuActivity.class, intent).setup().get();
        assertEquals(title, activity.getTitle());
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // getChildCount counts only laid-out children, which covers every entry for lists this
        // short.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_main_menu_item)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachTitleListsItsEntries() {
        assertEquals(Arrays.asList("原料采购", "原料退货"), rows("采购与退货"));
        assertEquals(Arrays.asList("门店配送", "配送退货"), rows("门店配送"));
        assertEquals(Arrays.asList("大客户销售", "销售退货"), rows("客户销售"));
        assertEquals(Arrays.asList("内部调拨", "外部调拨-调出", "外部调拨-调入"), rows("部门调拨"));
    }
}
