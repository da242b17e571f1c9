/*
 * Runs DownloadDialog against the test server. An apk served from a temporary folder is saved into
 * DownloadDialog.downloadDir and handed to the installer. A URL the server cannot serve falls back
 * to the browser. The download helper shows the dialog, gives it the activity and flushes pending
 * transactions so its view exists. The tests then wait until some activity has been started,
 * because they cannot tell directly when the download ends. Install permission is denied by
 * default, so a good download first leads to the unknown-sources settings screen. The install
 * intent comes only after the test grants permission and returns a result.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnono.ERP.R;

import app.ServerTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadDialogTest extends ServerTestBase {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * DownloadDialog.downloadDir and FileProvider's roots last as long as the JVM, Robolectric's storage is new per
     * test; the install permission is a static of Robolectric's package manager that its reset leaves as it is.
     */
    @Before
    @After
    public void pinStorageAndDenyInstalls() {
        ShadowEnvironment.setExternalStorageDirectory(new File(DownloadDialog.downloadDir).getParentFile().toPath());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    private View download(String url) {
        DownloadDialog dialog = DownloadDialog.newInstance(url);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setActivity(activity);
        // Flushing the show transaction is what lets getView return the dialog's layout.
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    @Test
    public void downloadsShowsProgressThenInstallsOnceAllowed() throws Exception {
        // The served name differs from the saved name checked below, and its 100,000 bytes are
        // compared against the saved copy's length.
        Files.write(files.newFolder("app").toPath().resolve("erp.apk"), new byte[100_000]);
        View view = download(url("/app/erp.apk"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("100%", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.progressBar)).getProgress());
        // The file is stored as zxhg.apk under downloadDir whatever name it was served under.
        assertEquals(100_000, new File(DownloadDialog.downloadDir, "zxhg.apk").length());
        assertEquals("请开启安装权后再返回", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Feeding the settings intent back as this activity's result, now with installs allowed,
        // makes the dialog start the install intent.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The apk is passed as a content URI under the provider authority, not as a file URI.
        assertEquals(Uri.parse("content://com.erp.erp.entbiz.gd.provider/zy/zxhg.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The toast for starting the install is only seen after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始安装……", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadOpensTheBrowser() throws Exception {
        // Nothing was written at this path, so the server request fails.
        download(url("/app/missing.apk"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is given the same URL the dialog was asked to download.
        assertEquals(url("/app/missing.apk"), browser.getDataString());
        assertEquals("下载失败,启用浏览器下载", ShadowToast.getTextOfLatestToast());
    }
}
