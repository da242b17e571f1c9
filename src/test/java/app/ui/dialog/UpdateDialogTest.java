/*
 * Checks UpdateDialog's two paths. When the named apk already exists in its downloadDir, it is
 * opened with an install intent right away. When it does not, a DownloadManager request is queued
 * to save the URL into that folder. The show helper builds a dialog for a fixed local URL ending
 * in the given name and flushes the transaction, so either path has run by the time it returns.
 * Storage and install permission are reset around every test, as in DownloadDialogTest.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private UpdateDialog show(String name) {
        // The name is used twice: as the last URL segment and as the file name looked for and
        // written in downloadDir.
        UpdateDialog dialog = UpdateDialog.newInstance("http://127.0.0.1:2233/app/" + name, name);
        dialog.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    /** As in DownloadDialogTest: one storage folder for the JVM, installs denied outside the test. */
    @Before
    @After
    public void pinStorageAndDenyInstalls() {
        ShadowEnvironment.setExternalStorageDirectory(new File(DownloadDialog.downloadDir).getParentFile().toPath());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void downloadedFileInstallsAndNewOneIsQueuedIntoDownloadDir() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A throwaway instance is built only to read its downloadDir, which the test needs before
        // any dialog is shown.
        File dir = new File(new UpdateDialog().downloadDir);
        dir.mkdirs();
        new File(dir, "old.apk").createNewFile();
        // The fake installer activity is registered for ACTION_VIEW with the apk MIME type, so an
        // activity can be resolved for the install intent.
        ComponentName installer = new ComponentName("test.installer", "Installer");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, apk);
        show("old.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://com.erp.erp.entbiz.gd.provider/zy/old.apk"), install.getData());
        // Opening an existing file must start exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        UpdateDialog dialog = show("new.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The dialog's downloadId is the id DownloadManager returned, and it is used to fetch the
        // queued request from the shadow.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(dialog.downloadId));
        assertEquals(Uri.parse("http://127.0.0.1:2233/app/new.apk"), request.getUri());
        // The destination is a file URI in the same folder where the existing apk was found.
        assertEquals(Uri.fromFile(new File(dir, "new.apk")), request.getDestination());
    }
}
