/*
 * Runs the app under Robolectric against the test server for manual inspection. It optionally
 * loads rows into the server and logs in, then follows each started activity until none starts
 * another. Finally it prints the visible texts of the last screen and renders it to a PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.erp.activity.GotoActivity;
import com.evnono.erp.activity.LoginActivity;

import app.util.SpHelper;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the stand-in server and the app from GotoActivity under Robolectric, follows the screens it
 * opens (logging in when -Duser and -Dpassword are given), then prints the texts of the screen it reaches and saves
 * a screenshot to target/launcher.png. -Drows names an SQL file of rows for the stand-in. See README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends ServerTestBase {

    @Test
    public void launch() throws Exception {
        String rows = System.getProperty("rows");
        // Rows go into the server before any screen starts, so the first requests already see
        // them.
        if (rows != null) server.run(new String(Files.readAllBytes(Paths.get(rows)), StandardCharsets.UTF_8));
        String user = System.getProperty("user");
        // Set only when a user is given, before GotoActivity is built.
        if (user != null) SpHelper.put("read", true);
        Activity screen = Robolectric.buildActivity(GotoActivity.class).setup().get();
        while (true) {
            // The login form is filled only when a user was given; without one the launcher stops
            // at the login screen.
            if (screen instanceof LoginActivity && user != null) {
                LoginActivity login = (LoginActivity) screen;
                login.binding.etUser.setText(user);
                login.binding.etPassword.setText(System.getProperty("password", ""));
                login.binding.btnLogin.performClick();
                // Allows five seconds for the login to finish; after that the loop goes on and
                // takes whatever the screen started.
                long end = System.currentTimeMillis() + 5000;
                waitFor(() -> login.isFinishing() || System.currentTimeMillis() > end);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(screen).getNextStartedActivity();
            // No further activity means this is the screen to report.
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        }
        // One more second of main-looper work lets results of background loading reach the screen
        // before it is read.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        // The bitmap has the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints texts depth-first, skipping hidden views with their subtrees; it also clears view and
     * layout animations on the way, so the drawing that follows shows views at rest.
     */
    private static void print(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) ((ViewGroup) view).setLayoutAnimation(null);
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
