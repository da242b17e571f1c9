/*
 * Checks how AgentWebActivity treats its title and the back button, loading a bundled asset page.
 * A non-empty title shows the bar, and back then closes the screen even when the page has history.
 * An empty title hides the bar, and back first walks the WebView's history, closing only once
 * there is none.
 */
package com.example.mylibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnono.ERP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgentWebActivityTest {

    private AgentWebActivity open(String title) {
        Intent intent = new Intent().putExtra("title", title).putExtra("url", "file:///android_asset/yhxy.html");
        return Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
    }

    /**
     * Relies on the WebView being the first child of the first child of lin_web, so it breaks if
     * that nesting changes.
     */
    private static ShadowWebView webOf(AgentWebActivity activity) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lin_web)).getChildAt(0);
        return shadowOf((WebView) frame.getChildAt(0));
    }

    @Test
    public void titledPageShowsBarAndBackCloses() {
        AgentWebActivity activity = open("用户协议");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/yhxy.html", webOf(activity).getLastLoadedUrl());
        // History is made available on purpose, to show that back on a titled page ignores it and
        // finishes.
        webOf(activity).setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untitledPageHidesBarAndGoesBackInPageFirst() {
        AgentWebActivity activity = open("");
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
        ShadowWebView web = webOf(activity);
        web.setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        // Both the back icon and the hardware back key step back in the page, so goBack has run
        // twice and the key is reported as consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, the same icon closes the activity.
        web.setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
