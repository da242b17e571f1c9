/*
 * Shows a single URL in an AgentWeb view with an optional title bar. start packs the title and URL
 * into extras, and onCreate reads them back to build the page. The back button and key presses are
 * then routed through the AgentWeb instance built there.
 */
package com.example.mylibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.evnono.ERP.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class AgentWebActivity extends AppCompatActivity implements View.OnClickListener {

    public String title;
    public AgentWeb agentWeb;

    /**
     * The extra keys "title" and "url" must match the ones read in onCreate.
     */
    public static void start(Activity context, String title, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        RelativeLayout headView = findViewById(R.id.relativeLayout);
        LinearLayout linearLayout = findViewById(R.id.lin_web);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        title = getIntent().getStringExtra("title");
        // An empty title hides the whole header. It also switches onClick into go-back-first mode.
        if (TextUtils.isEmpty(title)) {
            headView.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        String url = getIntent().getStringExtra("url");
        // Places the web view inside lin_web at full size and uses the library's default progress
        // indicator with its default color.
        AgentWeb.CommonBuilder commonBuilder = AgentWeb.with(this).setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator().defaultProgressBarColor();
        // ASK makes the library ask the user before a link is handed to another app, and
        // interceptUnkownUrl stops URLs it does not recognize.
        commonBuilder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        commonBuilder.interceptUnkownUrl();
        commonBuilder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        AgentWeb.PreAgentWeb preAgentWeb = commonBuilder.createAgentWeb();
        preAgentWeb.ready();
        // agentWeb stays null until this call, and onClick and onKeyDown both depend on it having
        // been set.
        agentWeb = preAgentWeb.go(url);
    }

    @Override
    public void onClick(View v) {
        // Without a title bar the web view goes back first; finish only when it cannot.
        if (TextUtils.isEmpty(title) && agentWeb.back()) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, for example back while the page has history, the
        // activity does not see it. Otherwise the default handling runs, which finishes on back.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
