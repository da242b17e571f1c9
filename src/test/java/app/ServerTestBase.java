package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnono.erp.db.AppDatabase;

import app.session.AppSession;
import app.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import erp.server.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in ERP server on a free port and points the app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ErpServer server;
    /** The folder whose files the server serves for other GET paths. */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = ErpServer.start(0, files.getRoot());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString("ServerIp", "127.0.0.1");
        prefs.putString("ServerPort", String.valueOf(server.getPort()));
        prefs.putString("AppConfigUrl", url("/getAppConfig?appid="));
        AppSession.init();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        AppSession.currentUser = null;
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase db = (AppDatabase) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
    }

    /** The server's address for a path, e.g. url("/appApi/"). */
    protected String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /**
     * Runs the main looper until the condition holds: background work posts its results there.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Room refuses the main thread, which is the test's thread under Robolectric.
     */
    protected static <T> T inBackground(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }
}
