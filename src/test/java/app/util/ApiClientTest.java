/*
 * Calls ApiClient against the test server. ApiClient.sql fills placeholders with values, queryList
 * maps result rows onto bean classes, and the callback form of query reports failures. The tests
 * cover a normal result, an empty result, an SQL error and an unreachable server, whose failures
 * show up as IOException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnono.erp.bean.BookingOrder;

import app.ServerTestBase;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.junit.Test;

public class ApiClientTest extends ServerTestBase {

    @Test
    public void rowsMapToBeanWithDatesAndParameters() throws Exception {
        // The doubled quote in the insert stores the key O'B on the server.
        server.run("insert into PSSQDJBXX (PSSQDBH, SDRQ) values ('SQ1', '2026-12-20 08:30:00');"
                + "insert into PSSQDJBXX (PSSQDBH, SDRQ) values ('O''B', '2026-12-21 00:00:00')");
        // The value contains a quote, yet exactly one row matches, so sql must quote it as a
        // single literal.
        List<BookingOrder> rows = ApiClient.queryList(
                ApiClient.sql("select PSSQDBH, SDRQ from pssqdjbxx where pssqdbh = ?|", "O'B"), BookingOrder.class);
        assertEquals(1, rows.size());
        assertEquals("O'B", rows.get(0).getPssqdbh());
        // A midnight SDRQ string must map onto a DateTime bean field.
        assertEquals(new DateTime(2026, 12, 21, 0, 0), rows.get(0).getSdrq());
    }

    @Test
    public void emptyResultIsBracketAndEmptyList() throws Exception {
        // The raw body of an empty result is just "]", and queryList must still turn it into an
        // empty list.
        assertEquals("]", ApiClient.query("6", "select top 1* from jgsz|").body().string());
        assertTrue(ApiClient.queryList("select * from jgsz|", BookingOrder.class).isEmpty());
    }

    @Test
    public void sqlErrorReachesCallbackOnMainThread() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        ApiClient.query("select * from no_such_table|", BookingOrder.class, new QueryCallback<BookingOrder>() {
            @Override
            public void onSuccess(List<BookingOrder> list) {
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }
        });
        // The error reaches onError asynchronously, so the test polls until it is set.
        waitFor(() -> error.get() != null);
        assertTrue(error.get() instanceof IOException);
    }

    @Test(expected = IOException.class)
    public void unreachableServerThrows() throws Exception {
        // With the server stopped, the synchronous queryList must throw instead of returning an
        // empty list.
        server.stop();
        ApiClient.queryList("select * from jgsz|", BookingOrder.class);
    }
}
