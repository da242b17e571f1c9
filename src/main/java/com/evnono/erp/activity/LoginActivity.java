/*
 * Login screen. It restores the saved user number and, if the save-password box was ticked, the
 * password. On login it runs a LoginTask, then decides the outcome by matching the input against
 * the users stored in the local database. On start it also shows the privacy dialog before
 * requesting permissions and fetches an app config URL that either opens a web page or offers an
 * .apk download through the handler. It then sets the push alias and notification style and
 * registers a local broadcast receiver, which onDestroy removes.
 */
package com.evnono.erp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.mylibrary.ui.AgentWebActivity;
import com.google.common.base.Strings;
import com.evnono.ERP.R;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Czryjbqk;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.base.BaseActivity;
import app.ui.base.PermissionHelper;
import app.databinding.LoginBinding;
import app.receiver.PushReceiver;
import app.session.AppSession;
import app.task.LoginTask;
import app.ui.dialog.DownloadDialog;
import app.util.DeviceUtil;
import app.util.PreferenceHelper;
import app.util.SpHelper;
import app.util.SystemBarUtil;
import app.util.ToastUtil;
import app.net.AppConfigLoader;
import app.privacy.PrivacyDialog;

import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    /**
     * Values read from preferences in onCreate; login compares against them so unchanged values
     * are not written again.
     */
    public String savedUser;
    public String savedPassword;
    public static boolean firstRun = true;
    public PreferenceHelper prefs;
    public LoginBinding binding;

    /**
     * what 1 opens a DownloadDialog for the url in the message data, and what 2 opens that url in
     * AgentWebActivity; the data bundle must carry a "url" string.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String path = bundle.getString("url");
            switch (msg.what) {
                case 1:
                    DownloadDialog downloadDialog = DownloadDialog.newInstance(path);
                    downloadDialog.show(getSupportFragmentManager(), null);
                    downloadDialog.setActivity(LoginActivity.this);
                    break;
                case 2:
                    Intent intent = new Intent(LoginActivity.this, AgentWebActivity.class);
                    intent.putExtra("url", path);
                    startActivity(intent);
                    break;
            }
        }
    };

    public void emptyHook() {
    }

    /**
     * 加载登录本地用户列表 并 匹配登录
     */
    public final void loadUsers(boolean matchPrevious) {
        // Users are read off the main thread, and the matching runs back on the UI thread because
        // it reads and changes views.
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance();
            List<Czryjbqk> users = db.czryjbqkDao().getAll();
            runOnUiThread(() -> {
                String username = binding.etUser.getText().toString(); // 登录用户名
                String password = Strings.nullToEmpty(binding.etPassword.getText().toString()); // 登录用户密码
                if (users.size() == 0) {
                    ToastUtil.show(this, "请进行\n首次登录");
                } else {
                    // A user matches only when dlbh equals the typed user number exactly and dlmm,
                    // with null read as empty, equals the typed password; the first match ends the
                    // loop.
                    for (Czryjbqk user : users) {
                        String pwd = Strings.nullToEmpty(user.getDlmm());
                        if (!username.equals(user.getDlbh()) ||
                                !password.equals(pwd)) {
                            continue;
                        }
                        // The session user is set before the sfty check, so it is set for a
                        // disabled account too; only a match that is not disabled opens
                        // HomeActivity and closes this screen.
                        AppSession.currentUser = user;
                        if ("1".equals(user.getSfty())) { // 已停用
                            Toast.makeText(this, "该账号已停用", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(this, HomeActivity.class));
                            finish();
                        }
                        return;
                    }
                    // Reached only when no stored user matched.
                    ToastUtil.show(this, "登录失败,请检查用户编号、密码是否正确");
                }
            });
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppSession is initialised before anything else on this screen reads it, including the
        // login flow.
        AppSession.init();
        ImmersionBar.with(this).init();
        prefs = PreferenceHelper.getInstance();
        savedUser = prefs.getString("USER", "");
        savedPassword = prefs.getString("PASSWORD", "");
        // The checkbox listener stores this flag as the string form of a boolean, so any value
        // other than "false" restores the saved password.
        String isSave = prefs.getString("SAVEPASSWORD", "false");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.etUser.setText(savedUser);
        if ("false".equals(isSave)) {
            binding.cbSavePassword.setChecked(false);
        } else {
            binding.etPassword.setText(savedPassword);
            binding.cbSavePassword.setChecked(true);
        }

        binding.btnLogin.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.etUser.getText().toString())) {
                Toast.makeText(LoginActivity.this, "请输入用户编号", Toast.LENGTH_SHORT).show();
            } else {
                // The button stays disabled until the LoginTask callback re-enables it, so a
                // second login cannot start while one is running.
                binding.btnLogin.setEnabled(false);
                login();
            }
        });

        binding.cbSavePassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.putString("SAVEPASSWORD", isChecked + "");
            // Unticking also clears the typed password, so the stored PASSWORD becomes an empty
            // string on the next login.
            if (!isChecked) {
                binding.etPassword.setText("");
            }
        });

        // Permissions are requested straight away once the privacy notice has been accepted;
        // otherwise, accepting the dialog first persists the read flag and then requests them.
        boolean read = (boolean) SpHelper.get("read", false);
        if (read) {
            PermissionHelper.request(this);
        } else {
            PrivacyDialog dialog = PrivacyDialog.newInstance(new PrivacyDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    SpHelper.put("read", true);
                    PermissionHelper.request(LoginActivity.this);
                }
            }, getString(R.string.app_name), this);
            dialog.show(getSupportFragmentManager(), null);
        }

        // A URL ending in .apk is posted to the handler as message 1, which shows the download
        // dialog; any other URL opens directly in AgentWebActivity.
        AppConfigLoader.fetchAppConfig("086", url -> {
            if (!url.endsWith(".apk")) {
                AgentWebActivity.start(this, "", url);
            }
            Message message = handler.obtainMessage(1);
            message.getData().putString("url", url);
            if (url.endsWith(".apk")) message.sendToTarget();
        });

        setupPush();

        registerReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarUtil.apply(this, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    /**
     * 登录
     */
    public final void login() {
        showLoading("登录中...");
        String username = binding.etUser.getText().toString();
        String password = binding.etPassword.getText().toString().trim();
        // Both outcomes of LoginTask call loadUsers, so the local user table decides whether the
        // login succeeds, whatever the task reports.
        new LoginTask(username, result -> {
            hideLoading();
            if (result) {
                loadUsers(false);
            } else {
                loadUsers(true);
            }
            binding.btnLogin.setEnabled(true);
            // Each preference is written only when it differs from the value loaded at start. The
            // password kept is the trimmed input when the box is ticked, and empty otherwise.
            if (!savedUser.equals(username)) {
                prefs.putString("USER", username);
            }
            String kept = binding.cbSavePassword.isChecked() ? password : "";
            if (!savedPassword.equals(kept)) {
                prefs.putString("PASSWORD", kept);
            }
        }).start();
    }

    public final void setupPush() {
        // 设置别名
        String imei = (String) SpHelper.get("imei", "");
        // The jpush preference defaults to 1, and aliasCallback sets it to 0 after a successful
        // alias call, so once that succeeds the alias is not set again on later launches.
        int jpush = (int) SpHelper.get("jpush", 1);
        if (jpush != 0) {
            // The stored imei preference is used as the alias when present, otherwise the device
            // id.
            JPushInterface.setAlias(this, TextUtils.isEmpty(imei) ? DeviceUtil.getDeviceId() : imei, aliasCallback);
        }

        // 自定义通知栏样式
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
                R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text, R.id.time);
        builder.layoutIconDrawable = R.mipmap.logo;
        builder.developerArg0 = "developerArg2";
        // The builder is registered under id 2 and fills the custom layout's icon, title, text and
        // time views.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    public final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is recorded in the jpush preference, and 6002 retries after 60 seconds
            // through the handler using the device id rather than the imei preference. Other codes
            // are ignored.
            switch (code) {
                case 0:
                    SpHelper.put("jpush", code);
                    break;
                case 6002:
                    // 设置别名超时，60 秒后重试
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JPushInterface.setAlias(LoginActivity.this, DeviceUtil.getDeviceId(), aliasCallback);
                        }
                    }, 60000);
                    break;
            }
        }
    };

    public void showStoragePermissionTip() {
        ToastUtil.show(this, "您没有开启储存权限，将无无法使用部分功能");
    }

    public PushReceiver messageReceiver;

    public void registerReceiver() {
        messageReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // the jpush message action reach it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, through the same LocalBroadcastManager used for
        // registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

}
