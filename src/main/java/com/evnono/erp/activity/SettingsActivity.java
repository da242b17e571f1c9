/*
 * Lets the user edit the server IP and port kept in PreferenceHelper, go to login, check for an
 * app update and open the privacy dialog, and on leaving it tests the server before closing. Each
 * address edit goes through InputDialogUtil, is written to prefs and mirrored in
 * tvServerIp/tvServerPort, then re-runs updateConnectButton and resets AppSession. The update
 * check and the back-press probe run on plain worker threads, post their dialogs with
 * runOnUiThread and are bracketed by showLoading/hideLoading.
 */
package com.evnono.erp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import android.databinding.DataBindingUtil;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evnono.ERP.R;
import com.evnono.erp.bean.other.Versions;

import app.privacy.PrivacyDialog;
import app.ui.base.BaseActivity;
import app.databinding.ActivitySettingsBinding;
import app.session.AppSession;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.UpdateDialog;
import app.util.ApiClient;
import app.util.PreferenceHelper;
import app.util.ToastUtil;
import app.widget.InputDialogUtil;

import java.io.IOException;

public class SettingsActivity extends BaseActivity {

    public ActivitySettingsBinding binding;
    public PreferenceHelper prefs;

    /**
     * showBottom goes to the layout binding; passing false also turns on the action-bar up arrow.
     */
    public static void start(Context context,  boolean showBottom) {
        Intent starter = new Intent(context, SettingsActivity.class);
        starter.putExtra("showBottom", showBottom);

        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        prefs = PreferenceHelper.getInstance();
        // Defaults to true when the extra is absent, so the up arrow stays hidden.
        boolean showBottom = getIntent().getBooleanExtra("showBottom", true);
        binding.setShowBottom(showBottom);
       if(!showBottom) {
           getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       }

        // The dialog is prefilled with the stored IP (empty if never set) and the fourth argument
        // is only hint text; on confirm the label, prefs and button state are updated and
        // AppSession is reset last.
        binding.serverIpRow.setOnClickListener(v -> {
          InputDialogUtil.show(SettingsActivity.this,"服务器地址", prefs.getString("ServerIp",""), "192.168.1.1", (dialog,charSequence) -> {
                binding.tvServerIp.setText(charSequence);
                prefs.putString("ServerIp",charSequence.toString());
                updateConnectButton();
                AppSession.reset();
            });
        });

        // Same flow as the IP row, but an unset port falls back to 2233 in both the dialog and the
        // label.
        binding.serverPortRow.setOnClickListener(v -> {
            InputDialogUtil.show(SettingsActivity.this, "服务器端口", prefs.getString("ServerPort", "2233"), "2233", (dialog, charSequence) -> {
                binding.tvServerPort.setText(charSequence);
                prefs.putString("ServerPort", charSequence.toString());
                updateConnectButton();
                AppSession.reset();
            });
        });

        // NEW_TASK with CLEAR_TASK empties the current task, so LoginActivity becomes its only
        // activity and back from login cannot return here.
        binding.btnLogin.setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        binding.updateRow.setOnClickListener(v -> {

            // True means a settings screen or permission prompt was just opened, so nothing is
            // fetched and the user has to tap again.
            if (checkInstallPermission()) return;

            showLoading("加载中……");
            final String updateUrl = prefs.getString("UpdateUrl", "http://update.example:2233/androidauth/app/distribution.txt");

            // ApiClient.getJson blocks, so it runs off the main thread and every dialog or toast
            // from the success path is posted back with runOnUiThread.
            new Thread(() -> {
                try {
                    Versions versions = ApiClient.getJson(updateUrl, Versions.class);

                    // A version code of 1 or lower counts as up to date; anything higher shows the
                    // server's message, and confirming hands its URL and name to UpdateDialog.
                    if (versions.getVersionCode()<=1) runOnUiThread(() -> ToastUtil.show(SettingsActivity.this, "当前己是最新版"));
                    else runOnUiThread(() -> {
                        PromptDialog dialog = PromptDialog.newInstance("发现新版本", versions.getMsg());
                        dialog.show(getSupportFragmentManager(), null);
                        dialog.setConfirmListener(() -> {
                            UpdateDialog updateDialog = UpdateDialog.newInstance(versions.getUrl(), versions.getName());
                            updateDialog.show(getSupportFragmentManager(), null);
                            dialog.dismiss();
                        });
                    });
                } catch (IOException e) {
                    ToastUtil.show(SettingsActivity.this,""+e);
                    e.printStackTrace();
                }

                hideLoading();
            }).start();
        });

        binding.privacyRow.setOnClickListener(v -> {
            // The callback given here is empty, so closing the dialog changes nothing on this
            // screen.
            PrivacyDialog dialog = PrivacyDialog.newInstance(() ->{  } ,getString(R.string.app_name),SettingsActivity.this);
            dialog.show(getSupportFragmentManager(), null);
        });

        // Fills the labels before updateConnectButton reads them, with the same defaults the input
        // dialogs use.
        binding.tvServerIp.setText(prefs.getString("ServerIp", ""));
        binding.tvServerPort.setText(prefs.getString("ServerPort", "2233"));
        binding.tvVersion.setText("版本更新："+ "1.0.0");
        updateConnectButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The text is not trimmed here, so a value of only spaces enables login while onBackPressed
     * still treats it as empty.
     */
    public final void updateConnectButton() {
        binding.btnLogin.setEnabled(
                !TextUtils.isEmpty(binding.tvServerIp.getText()) && !TextUtils.isEmpty(binding.tvServerPort.getText()));
    }

    /**
     * Also reached from the up arrow; instead of calling super it finishes at once when IP or port
     * is blank, otherwise only after the server answers.
     */
    @Override
    public void onBackPressed() {
        final String ip = binding.tvServerIp.getText().toString().trim();
        final String port = binding.tvServerPort.getText().toString().trim();
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            runOnUiThread(() -> ToastUtil.show(SettingsActivity.this, "请设置服务器IP及端口"));
            finish();
        } else {

            showLoading("连接中……");
            new Thread(() -> {
                try {
                    // A one-row query acts as a connection test; only success finishes, and any
                    // IOException keeps the screen open behind a dialog.
                    ApiClient.query("6", "select top 1* from jgsz|");
                    finish();
                } catch (IOException e) {
                    runOnUiThread(() -> {
                        // The cancel button closes the screen anyway, while confirm just dismisses
                        // so the address can be edited.
                        PromptDialog dialog = PromptDialog.newInstance("提示", "服务器连接失败","退出", "重设");
                        dialog.show(getSupportFragmentManager(), null);
                        dialog.setCancelListener(()->{dialog.dismiss();finish();});
                        dialog.setConfirmListener(()->{dialog.dismiss();});
                    });
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }).start();
        }
    }

    public static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * Returns true when it had to send the user elsewhere: from API 26 it first needs the
     * unknown-sources install grant for this package, then WRITE_EXTERNAL_STORAGE, requested with
     * code 1. Below API 26 it returns false without checking either.
     */
    public final boolean checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageUrl = Uri.parse("package:" + getPackageName());
                startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUrl));
                return true;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return true;
            }
        }
        return false;
    }
}
