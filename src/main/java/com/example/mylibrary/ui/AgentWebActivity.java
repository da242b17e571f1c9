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

import app.lib.core.ResourceIds;
import app.lib.core.ResourceLayouts;
import e.j.a.b_2;
import e.j.a.n;

public class AgentWebActivity extends b.c.h.a.c_2 implements View.OnClickListener {

    public String title;
    public b_2 agentWeb;

    /**
     * Passes the header text and page address as the "title" and "url" extras. An empty title
     * hides the header bar.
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
        setContentView(ResourceLayouts.activity_agent_web);
        RelativeLayout headView = (RelativeLayout) findViewById(ResourceIds.relativeLayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceIds.lin_web);

        findViewById(ResourceIds.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ResourceIds.tv_title);
        title = getIntent().getStringExtra("title");
        // onClick reads this field again to choose between going back in the page and finishing.
        if (TextUtils.isEmpty(title)) {
            headView.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        String url = getIntent().getStringExtra("url");
        // -1 is MATCH_PARENT in both directions, so the web view fills lin_web.
        b_2.c_2 commonBuilder = b_2.a(this).a(linearLayout, new LinearLayout.LayoutParams(-1, -1)).a().a();
        commonBuilder.a(n.e_2.ASK);
        commonBuilder.b();
        commonBuilder.a(b_2.g_2.strict);
        b_2.f_2 ready = commonBuilder.a();
        ready.a();
        // agentWeb is assigned only here, and onClick and onKeyDown dereference it.
        agentWeb = ready.a(url);
    }

    @Override
    public void onClick(View v) {
        // Without a title bar the web view goes back first; finish only when it cannot.
        if (TextUtils.isEmpty(title) && agentWeb.a()) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When agentWeb reports the key as handled, the activity's default key handling, including
        // finishing on back, is skipped.
        if (agentWeb.a(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
