/*
 * Gives Robolectric tests a running test server and app settings that point at it, and resets the
 * shared state after each test. Tests log in through login or user, start screens with startNext,
 * and use waitFor to run the main looper until background results arrive. The row, dialog, menus
 * and menu helpers read and click views of detail screens.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Czryjbqk;

import app.session.AppSession;
import app.task.LoginTask;
import app.ui.base.BaseDetailActivity;
import app.ui.base.BaseListActivity;
import app.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import erp.server.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in ERP server on a free port and points the app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Set anew for each test by startServer and stopped by stopServer.
     */
    protected ErpServer server;
    /** The folder whose files the server serves for other GET paths. */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; getPort gives the one chosen.
        server = ErpServer.start(0, files.getRoot());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString("ServerIp", "127.0.0.1");
        prefs.putString("ServerPort", String.valueOf(server.getPort()));
        prefs.putString("AppConfigUrl", url("/getAppConfig?appid="));
        // Runs after the server settings are written.
        AppSession.init();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clears the logged-in user, so a test that does not log in starts without one.
        AppSession.currentUser = null;
        // The database singleton is closed and set to null by reflection, so the next test does
        // not reuse this test's database instance.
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
        // Fails with "timed out" after fifteen seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks queued on the main looper, then sleeps briefly so background threads
            // can progress.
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
            // get blocks until done; an exception from work comes out wrapped in
            // ExecutionException.
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Copies the stand-in's master data into Room through LoginTask, as a login does, and logs yhbh in.
     */
    protected void login(String yhbh) throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        // The callback sets done, which waitFor polls while running the main looper.
        new LoginTask(yhbh, done::set).start();
        waitFor(() -> done.get() != null);
        user(yhbh);
        // Resets the refresh flag after login, so each test starts with it false.
        BaseListActivity.refreshRequested = false;
    }

    protected void user(String yhbh) throws Exception {
        // Reads all users off the main thread; if none matches, currentUser keeps its value, and
        // if several match, the last one wins.
        for (Czryjbqk user : inBackground(() -> AppDatabase.getInstance().czryjbqkDao().getAll()))
            if (user.getYhbh().equals(yhbh)) AppSession.currentUser = user;
    }

    /**
     * Starts the activity that `from` started last, which must be of class cls.
     */
    protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with both class names if a different activity was started.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static View row(BaseDetailActivity activity, int position, int id) {
        // Running the looper first lets the RecyclerView lay out, since positions not laid out
        // have no view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getDetailRecyclerView().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T dialog(AppCompatActivity activity, Class<T> cls) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            // Takes the last fragment of class cls whose view exists, so a dialog counts only once
            // its view is created.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null) found.set((T) f);
            return found.get() != null;
        });
        return found.get();
    }

    /** 底部菜单栏的启用菜单名，栏隐藏时为 null */
    protected static String menus(BaseDetailActivity activity) {
        ViewGroup bar = (ViewGroup) activity.getBottomView();
        // E.g. enabled items "A" and "B" with a disabled "C" give "A B"; a visible bar with none
        // enabled gives an empty string.
        if (bar.getVisibility() != View.VISIBLE) return null;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i).isEnabled()) names.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
        return names.toString().trim();
    }

    protected static void menu(BaseDetailActivity activity, String name) {
        ViewGroup bar = (ViewGroup) activity.getBottomView();
        // Clicks every item whose text equals name, enabled or not; a name not on the bar does
        // nothing.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (((TextView) bar.getChildAt(i)).getText().equals(name)) bar.getChildAt(i).performClick();
    }
}
