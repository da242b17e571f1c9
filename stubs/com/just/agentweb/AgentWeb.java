// Stand-in for the AgentWeb library, which no package registry this project reaches serves: only the members this app
// calls, handing the page to android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.jpush.android.k.a.ProgressChromeClient;

public class AgentWeb {

    /**
     * SecurityType has only STRICT_CHECK in this stub, while the AgentWeb library's enum also
     * offers DEFAULT_CHECK.
     */
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private final WebView webView;
    private final ProgressBar progressBar;

    private AgentWeb(Activity activity, WebView webView, ProgressBar progressBar) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;
        private SecurityType securityType;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public IndicatorBuilder useDefaultIndicator() {
            builder.indicator = true;
            return this;
        }

        /**
         * This stub's defaultProgressBarColor sets no colour and only moves on to CommonBuilder,
         * so the bar made in createAgentWeb keeps the platform's horizontal ProgressBar look
         * rather than the library's own indicator colour.
         */
        public CommonBuilder defaultProgressBarColor() {
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            builder.openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            builder.interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            builder.securityType = type;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            Activity activity = builder.activity;
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = null;
            if (builder.indicator) {
                progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                        activity.getResources().getDisplayMetrics());
                frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            }
            builder.parent.addView(frame, builder.layoutParams);
            return new PreAgentWeb(new AgentWeb(activity, webView, progressBar), builder);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private final AgentBuilder builder;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb, AgentBuilder builder) {
            this.agentWeb = agentWeb;
            this.builder = builder;
        }

        public PreAgentWeb ready() {
            if (ready) {
                return this;
            }
            WebView webView = agentWeb.webView;
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            if (builder.securityType == SecurityType.STRICT_CHECK) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            webView.setWebViewClient(new DefaultWebClient(agentWeb.activity,
                    builder.openOtherPageWays, builder.interceptUnknownUrl));
            if (agentWeb.progressBar != null) {
                webView.setWebChromeClient(new ProgressChromeClient(null, null, agentWeb.progressBar, null));
            }
            ready = true;
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (!TextUtils.isEmpty(url)) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
