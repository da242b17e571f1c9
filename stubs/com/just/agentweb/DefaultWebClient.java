// Stand-in for the AgentWeb library's page client, which no package registry this project reaches serves: only the
// members this app calls.
package com.just.agentweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

public class DefaultWebClient extends WebViewClient {

    /**
     * Only ASK exists in this stub, while AgentWeb's OpenOtherPageWays also has DERECT and
     * DISALLOW, so the else branch in handle is reached here only when ways is null.
     */
    public enum OpenOtherPageWays { ASK }

    private static final List<String> PAGE_SCHEMES = Arrays.asList("http", "https", "file", "about");

    private final Activity activity;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;

    public DefaultWebClient(Activity activity, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        this.activity = activity;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(Uri.parse(url));
    }

    private boolean handle(final Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (PAGE_SCHEMES.contains(scheme) || !interceptUnknownUrl) {
            return false;
        }
        if (ways == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否使用其他应用打开此链接？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openOutside(uri))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            openOutside(uri);
        }
        return true;
    }

    private void openOutside(Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
