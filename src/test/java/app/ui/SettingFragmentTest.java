/*
 * Drives every row of the settings fragment in one test. The rows are the cache-size label,
 * clearing the cache, the version check, the agreement link and the feedback entry. A file is
 * written into the activity's cache before the fragment is added, so the label's first value
 * reflects it. Each click that shows a toast or dialog is followed by idling the main looper
 * before the check.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.example.mylibrary.ui.LxwmActivity;

import app.privacy.PrivacyDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void rowsClearCacheShowVersionAgreementAndFeedback() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Putting the file in a subfolder checks that nested files are counted and removed.
        File cached = new File(activity.getCacheDir(), "pages/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1229 bytes is 1229 / 1024 ≈ 1.2 KB, which is the label text expected below.
            out.write(new byte[1229]);
        }
        // commitNow adds the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SettingFragment.newInstance()).commitNow();
        // The root view lets the rest of the test find any row in the window.
        View view = activity.findViewById(R.id.rl_clear).getRootView();
        TextView cacheSize = view.findViewById(R.id.tv_clear);
        assertEquals("清除缓存 1.2KB", cacheSize.getText().toString());
        assertEquals("1.0.0", ((TextView) view.findViewById(R.id.tv_versionName)).getText().toString());

        view.findViewById(R.id.rl_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, the label is recomputed to 0B and the nested file is gone.
        assertEquals("清除缓存 0B", cacheSize.getText().toString());
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.rl_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前己是最新版本", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.tv_yhxy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 because the settings fragment sits at 0 and the agreement dialog is added after
        // it.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof PrivacyDialog);

        // No idle is needed here, since the started activity is recorded as soon as the click
        // runs.
        view.findViewById(R.id.tv_feedBack).performClick();
        assertEquals(LxwmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
