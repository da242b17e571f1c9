/*
 * Drives start-up routing and the settings screen under Robolectric, against the local server and
 * temporary files that ServerTestBase provides. GotoActivity opens SettingsActivity while the
 * stored ServerIp is empty and LoginActivity once it is set. SettingsActivity enables login only
 * after an address is entered and tests the connection when the user backs out. Its update row
 * reads a JSON description from UpdateUrl and compares its versionCode. Every test writes the
 * PreferenceHelper keys it depends on before building an activity, because that singleton's values
 * are read during setup.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import app.ServerTestBase;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.UpdateDialog;
import app.util.PreferenceHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartSettingsTest extends ServerTestBase {

    /**
     * Passes showBottom=true, the same extra GotoActivity sends, so the screen opens as it does on
     * first launch; setup() runs the whole create-to-resume lifecycle before returning.
     */
    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("showBottom", true)).setup().get();
    }

    /**
     * Scans the attached support fragments and returns null until a PromptDialog has been added,
     * which is the condition the waitFor calls poll on.
     */
    private static PromptDialog prompt(SettingsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PromptDialog) return (PromptDialog) f;
        return null;
    }

    @Test
    public void startOpensServerSettingsUntilAnAddressIsSet() {
        PreferenceHelper.getInstance().putString("ServerIp", "");
        // The routing decision runs inside setup(), so the next started activity and isFinishing
        // can be checked straight after it.
        GotoActivity first = Robolectric.buildActivity(GotoActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showBottom", false));
        assertTrue(first.isFinishing());

        // Same preferences, now with an address: a freshly built GotoActivity skips settings and
        // goes to login.
        PreferenceHelper.getInstance().putString("ServerIp", "127.0.0.1");
        GotoActivity later = Robolectric.buildActivity(GotoActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectNeedsAddressAndPortAndLeavingTestsTheConnection() throws Exception {
        PreferenceHelper.getInstance().putString("ServerIp", "");
        SettingsActivity activity = settings();
        // Login stays disabled while no server address is stored.
        assertFalse(activity.binding.btnLogin.isEnabled());
        activity.binding.serverIpRow.performClick();
        // The address row opens an AlertDialog whose view is the EditText; confirming it stores
        // the typed address.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("127.0.0.1");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled rather than asserted, because the button need not be enabled by the time the
        // click returns.
        waitFor(activity.binding.btnLogin::isEnabled);

        // With the server up, backing out passes the connection test and the activity finishes.
        activity.onBackPressed();
        waitFor(activity::isFinishing);

        SettingsActivity failing = settings();
        // With the server stopped, the same back press fails the test: the screen stays open and
        // shows a prompt instead.
        server.stop();
        failing.onBackPressed();
        waitFor(() -> prompt(failing) != null);
        assertEquals("服务器连接失败", prompt(failing).message);
        assertFalse(failing.isFinishing());
    }

    @Test
    public void updateRowSaysLatestOrOffersTheNewVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file the test server returns at /distribution.txt; it is rewritten between the two
        // clicks so one activity sees both answers.
        File file = new File(files.getRoot(), "distribution.txt");
        PreferenceHelper.getInstance().putString("UpdateUrl", url("/distribution.txt"));
        SettingsActivity activity = settings();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        try {
            // A versionCode of 1 counts as current for the built app, so this answer only produces
            // the up-to-date toast.
            Files.write(file.toPath(), "{\"versionCode\":1}".getBytes("UTF-8"));
            activity.binding.updateRow.performClick();
            waitFor(() -> "当前己是最新版".equals(ShadowToast.getTextOfLatestToast()));

            Files.write(file.toPath(), "{\"versionCode\":2,\"msg\":\"修正\",\"url\":\"http://127.0.0.1:1/a.apk\",\"name\":\"a.apk\"}".getBytes("UTF-8"));
            activity.binding.updateRow.performClick();
            waitFor(() -> prompt(activity) != null);
            // With versionCode 2 the prompt shows the msg field of the JSON, and confirming it
            // opens an UpdateDialog.
            assertEquals("修正", prompt(activity).message);
            prompt(activity).getConfirmButton().performClick();
            waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog));
        } finally {
            // Restores the install flag even when a wait or assertion fails.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        }
    }
}
