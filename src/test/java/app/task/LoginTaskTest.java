/*
 * Runs LoginTask for user U1 against the ServerTestBase server and checks what it copies into the
 * local AppDatabase. Each test first fills the server tables with SQL inserts. login starts a task
 * and blocks until its callback has delivered a Boolean, so each call sees the data stored by the
 * previous run. The local DAOs are then read through inBackground.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnono.erp.db.AppDatabase;

import app.ServerTestBase;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class LoginTaskTest extends ServerTestBase {

    private Boolean login() throws InterruptedException {
        // Starting null lets waitFor tell "no answer yet" apart from a false result, so it polls
        // until the callback has set either value.
        AtomicReference<Boolean> result = new AtomicReference<>();
        new LoginTask("U1", result::set).start();
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void copiesMasterDataReplacingTheOld() throws Exception {
        server.run("insert into CZRYJBQK (YHBH, YHMC, DLBH, DLMM, SFTY) values ('U1', '张三', '1001', 'pw', '0');"
                + "insert into JGSZ (BMBH, BMMC, SFPSZX, SFJM) values ('01', '配送中心', '1', '0');"
                + "insert into JGSZ (BMBH, BMMC, SFPSZX, SFJM) values ('02', '一号门店', '0', '1');"
                + "insert into YHBMQXSZ (YHBH, YHMC, BMBH, BMMC, SFPSZX) values ('U1', '张三', '01', '配送中心', '1');"
                + "insert into YHBMQXSZ (YHBH, YHMC, BMBH, BMMC, SFPSZX) values ('U1', '张三', '02', '一号门店', '0');"
                + "insert into YHBMQXSZ (YHBH, YHMC, BMBH, BMMC, SFPSZX) values ('U2', '李四', '02', '一号门店', '0')");
        assertTrue(login());
        // A second login over the same data, followed by exactly two department rows below, shows
        // the copy replaces the old rows instead of appending to them.
        assertTrue(login());
        AppDatabase db = AppDatabase.getInstance();
        assertEquals("1001", inBackground(() -> db.czryjbqkDao().getAll()).get(0).getDlbh());
        assertEquals(2, (int) inBackground(() -> db.jgszDao().getAll().size()));
        assertEquals("一号门店", inBackground(() -> db.jgszDao().queryDhmdList()).get(0).getBmmc());
        // U2's permission row is also on the server but must not appear. U1 has two departments
        // under one name, so the name query is expected to return that name once.
        assertEquals(Arrays.asList("01", "02"), inBackground(() -> db.yhbmqxszDao().queryBmbhList("U1")));
        assertEquals(Arrays.asList("张三"), inBackground(() -> db.yhbmqxszDao().queryYhmcList("U1")));
    }

    @Test
    public void serverDownReportsFalseAndKeepsLocalData() throws Exception {
        server.run("insert into CZRYJBQK (YHBH, YHMC, DLBH, DLMM, SFTY) values ('U1', '张三', '1001', 'pw', '0')");
        assertTrue(login());
        // With the server down the second run must report false while the one user row from the
        // first run stays in the local database.
        server.stop();
        assertFalse(login());
        assertEquals(1, (int) inBackground(() -> AppDatabase.getInstance().czryjbqkDao().getAll().size()));
    }
}
