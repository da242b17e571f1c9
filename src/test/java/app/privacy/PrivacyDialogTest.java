/*
 * Shows the privacy dialog on a freshly set-up activity and drives its views under Robolectric.
 * The tests then check which activity each link launched and whether the confirm callback ran. The
 * callback given to newInstance only sets the confirmed field, so that field records confirmation.
 * An empty fragment list on the activity shows the dialog dismissed itself. The main looper is
 * idled after showing and after each button click, so that the fragment transactions those steps
 * commit have run before anything is asserted.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.example.mylibrary.ui.AgentWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own activity and
     * confirmed starts false.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private boolean confirmed;

    private PrivacyDialog show() {
        PrivacyDialog dialog = PrivacyDialog.newInstance(() -> confirmed = true, "ERP", activity);
        dialog.show(activity.getSupportFragmentManager(), null);
        // Running the pending show transaction here is what makes getView return the inflated
        // layout to the callers.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Clicks every clickable span whose covered text equals link exactly, then pops the next
     * intent the activity shadow recorded, or null if none was started.
     */
    private Intent clickLink(TextView content, String link) {
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(content);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheTwoPagesAndAgreeConfirms() {
        View view = show().getView();
        assertEquals("ERP", ((TextView) view.findViewById(R.id.tv_app_name)).getText().toString());
        TextView content = view.findViewById(R.id.tv_content);
        Intent agreement = clickLink(content, "《用户协议》");
        assertEquals(AgentWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("file:///android_asset/yhxy.html", agreement.getStringExtra("url"));
        // getNextStartedActivity removes the intent it returns, so this second click's intent is
        // the one read, not the agreement's.
        assertEquals("file:///android_asset/yszc.html", clickLink(content, "《隐私政策》").getStringExtra("url"));

        view.findViewById(R.id.tv_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed);
        // The agree button must also dismiss the dialog, leaving no fragment on the activity.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void laterClosesWithoutConfirming() {
        // The wait button must dismiss without ever running the callback.
        show().getView().findViewById(R.id.tv_wait).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirmed);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
