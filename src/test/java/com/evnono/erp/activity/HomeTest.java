/*
 * Exercises the home screen against the test server. It seeds one JGSZ pair, one PSSQDJBXX row and
 * one detail row, runs LoginTask to completion and fills AppSession.currentUser, then builds
 * HomeActivity. The test checks that the grid holds five tiles and that the second tile's counter
 * appears with 1. It then checks that each tile starts its own list screen in order, and that the
 * first back press only shows a toast while the second finishes.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Czryjbqk;

import app.ServerTestBase;
import app.session.AppSession;
import app.task.LoginTask;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTestBase {

    @Test
    public void tilesOpenTheirScreensAndBookingTileCountsOpenOrders() throws Exception {
        server.run("insert into JGSZ (BMBH, BMMC, SFPSZX, SFJM) values ('01', '配送中心', '1', '0');"
                + "insert into JGSZ (BMBH, BMMC, SFPSZX, SFJM) values ('02', '一号门店', '0', '1');"
                + "insert into PSSQDJBXX (PSSQDBH, SQBMBH, PSBMMC, SDRQ) values ('SQ1', '02', '01-配送中心', CURRENT_DATE);"
                + "insert into PSSQDMXXX (PSSQDBH, ZHBH, ZZDLDW) values ('SQ1', 'Y1', 10)");
        // The LoginTask callback only signals completion; any value it receives, even false, ends
        // the wait below.
        AtomicReference<Boolean> copied = new AtomicReference<>();
        new LoginTask("0000", copied::set).start();
        waitFor(() -> copied.get() != null);
        // The session user is filled by hand, so HomeActivity sees login number 0000 and user
        // RICHA regardless of what LoginTask stored.
        AppSession.currentUser = new Czryjbqk();
        AppSession.currentUser.dlbh = "0000";
        AppSession.currentUser.yhbh = "RICHA";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        // A fixed measure and layout make the RecyclerView create its child views, so getChildAt
        // can return tiles instead of null.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 480, 1600);
        assertEquals(5, tiles.getAdapter().getItemCount());
        View booking = tiles.getChildAt(1);
        // The open-order count arrives asynchronously, and tv_num becomes visible only once it is
        // set, so the text is read after that.
        waitFor(() -> booking.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) booking.findViewById(R.id.tv_num)).getText().toString());

        String[] screens = {PurchasingListActivity.class.getName(), BookingOrderListActivity2.class.getName(),
                SellListActivity.class.getName(), DistributionListActivity.class.getName(),
                InventoryListActivity.class.getName()};
        // Tile i must start screens[i]; getNextStartedActivity takes each started intent off the
        // queue, so every click is checked on its own.
        for (int i = 0; i < 5; i++) {
            tiles.getChildAt(i).findViewById(R.id.ll_bg).performClick();
            assertEquals(screens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A single back press shows the press-again toast and leaves the activity open.
        home.onBackPressed();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
