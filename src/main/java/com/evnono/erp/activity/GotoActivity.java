/*
 * Start-up router: opens settings when the stored "ServerIp" is empty, otherwise login, clears the
 * session either way, then closes itself.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnono.ERP.R;

import app.ui.base.BaseActivity;
import app.session.AppSession;
import app.util.PreferenceHelper;

/**
 * 引导页面
 * 判断应用是否已设置服务器，如果设置过跳转到登录界面，否则跳转到设置服务器界面
 */
public class GotoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the R.string.ip resource when no "ServerIp" preference is stored, so the
        // settings screen opens only if the stored value or that default is empty.
        String ip = PreferenceHelper.getInstance().getString("ServerIp", getString(R.string.ip));
        if(TextUtils.isEmpty(ip)) { // Doesn't exist
            SettingsActivity.start(this, true);
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Runs on both paths, so each launch starts with a cleared session; finish keeps this
        // screen out of the back stack.
        AppSession.clear();
        finish();
    }
}
