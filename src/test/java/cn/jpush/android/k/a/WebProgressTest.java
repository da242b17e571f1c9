/*
 * Checks how ProgressChromeClient updates a progress bar and a title view from onProgressChanged
 * on a Robolectric WebView. Each test passes only the view it checks and null for the other
 * constructor arguments, so the client must run with those left null. The bar test walks through a
 * rising, finished and restarted load. The title test counts setText calls to show the title is
 * only written when it changes.
 */
package cn.jpush.android.k.a;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebProgressTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WebView webView = new WebView(context);

    @Test
    public void barShowsProgressBelowHundredAndHidesAtHundred() {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Starting hidden means the VISIBLE check below proves the client showed the bar.
        bar.setVisibility(View.GONE);
        ProgressChromeClient client = new ProgressChromeClient(null, null, bar, null);

        client.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        client.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // A lower value after 100 means a new load, so the bar must appear again with the new
        // progress.
        client.onProgressChanged(webView, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(10, bar.getProgress());
    }

    @Test
    public void titleViewTakesPageTitleOnlyWhenItChanges() {
        // A one-element array lets the anonymous TextView subclass count every setText call.
        int[] sets = {0};
        TextView title = new TextView(context) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                sets[0]++;
            }
        };
        title.setText("old");
        ProgressChromeClient client = new ProgressChromeClient(null, null, null, title);
        // The count is reset after the initial text so that only calls made by the client are
        // counted.
        sets[0] = 0;

        client.onProgressChanged(webView, 20);
        // Before any URL is loaded, the title view keeps its text.
        assertEquals("old", title.getText().toString());
        // Robolectric's WebView reports the last loaded URL as its title.
        webView.loadUrl("https://example.com/a");
        client.onProgressChanged(webView, 50);
        client.onProgressChanged(webView, 100);
        assertEquals("https://example.com/a", title.getText().toString());
        webView.loadUrl("https://example.com/b");
        client.onProgressChanged(webView, 30);
        assertEquals("https://example.com/b", title.getText().toString());
        // The 50 and 100 calls report the same title, so only one write is counted for it, plus
        // one write for the second page, giving 2.
        assertEquals(2, sets[0]);
    }
}
