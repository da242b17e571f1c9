/*
 * Drives LoginActivity against the test server. open() stores "read" in SpHelper so the privacy
 * dialog is skipped. login() fills the user and password fields, clicks login and optionally waits
 * for an expected toast. started() reads through the started-activity queue for the first explicit
 * intent. The tests cover first-run privacy consent leading to a storage permission request,
 * credential checks before and after users exist on the server, an offline login once the server
 * has stopped, and an APPCONFIG row that either opens a web page or shows a download dialog.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.example.mylibrary.ui.AgentWebActivity;

import app.ServerTestBase;
import app.privacy.PrivacyDialog;
import app.ui.base.PermissionHelper;
import app.ui.dialog.DownloadDialog;
import app.util.PreferenceHelper;
import app.util.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    private LoginActivity open() {
        SpHelper.put("read", true);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(LoginActivity activity, String user, String password, String toast) throws Exception {
        // Clearing earlier toasts keeps a toast from a previous call from satisfying this call's
        // wait.
        ShadowToast.reset();
        activity.binding.etUser.setText(user);
        activity.binding.etPassword.setText(password);
        activity.binding.btnLogin.performClick();
        // A null toast skips the wait; callers then wait on isFinishing themselves.
        if (toast != null) waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String started(LoginActivity activity) {
        Intent next;
        // Intents without a component are skipped; the method returns null once the queue is
        // empty.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null)
            if (next.getComponent() != null) return next.getComponent().getClassName();
        return null;
    }

    @Test
    public void firstRunShowsPrivacyOnceAndRefusedStorageShowsTip() throws Exception {
        // Built without open(), so "read" is unset and the PrivacyDialog fragment is shown.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PrivacyDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PrivacyDialog) dialog = (PrivacyDialog) f;
        // No permission is requested until the privacy dialog is confirmed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getView().findViewById(com.evnono.ERP.R.id.tv_config).performClick();
        assertEquals(true, SpHelper.get("read", false));
        assertEquals(PermissionHelper.REQUEST_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);

        // One granted and one denied result is enough to produce the storage tip toast.
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_STORAGE, PermissionHelper.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> "您没有开启储存权限，将无无法使用部分功能".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksLocalUsersAfterCopyingThem() throws Exception {
        LoginActivity activity = open();
        login(activity, "", "", "请输入用户编号");
        // With no CZRYJBQK rows on the server yet, even a filled-in login is answered with the
        // first-login prompt.
        login(activity, "1001", "pw", "请进行\n首次登录");

        server.run("insert into CZRYJBQK (YHBH, YHMC, DLBH, DLMM, SFTY) values ('U1', '张三', '1001', 'pw', '0');"
                + "insert into CZRYJBQK (YHBH, YHMC, DLBH, DLMM, SFTY) values ('U2', '李四', '1002', null, '1')");
        // Once the rows exist, a wrong password fails, and the user whose SFTY is '1' is reported
        // as disabled even with an empty password.
        login(activity, "1001", "bad", "登录失败,请检查用户编号、密码是否正确");
        login(activity, "1002", "", "该账号已停用");
        login(activity, "1001", "pw", null);
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(activity));
        assertEquals("1001", PreferenceHelper.getInstance().getString("USER", ""));
        // The save-password box is unchecked here, so only the user number is kept.
        assertEquals("", PreferenceHelper.getInstance().getString("PASSWORD", ""));

        // With the server stopped, the next login can only succeed against the users copied during
        // the successful online login above.
        server.stop();
        LoginActivity offline = open();
        assertEquals("1001", offline.binding.etUser.getText().toString());
        offline.binding.cbSavePassword.setChecked(true);
        login(offline, "1001", "pw", null);
        waitFor(offline::isFinishing);
        assertEquals("pw", PreferenceHelper.getInstance().getString("PASSWORD", ""));
        // The session user comes from the copied U1 row, so its YHMC is the one inserted above.
        assertEquals("张三", app.session.AppSession.currentUser.getYhmc());
    }

    @Test
    public void appConfigOpensItsPageOrDownloadsAnApk() throws Exception {
        // With SHOWWEB '1', a page URL starts AgentWebActivity, while the same row pointing at an
        // .apk shows a DownloadDialog instead.
        server.run("insert into APPCONFIG (APPID, SHOWWEB, URL) values ('086', '1', 'http://127.0.0.1:1/page')");
        LoginActivity activity = open();
        waitFor(() -> AgentWebActivity.class.getName().equals(started(activity)));

        server.run("update APPCONFIG set URL = 'http://127.0.0.1:1/app.apk'");
        LoginActivity update = open();
        waitFor(() -> update.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DownloadDialog));
    }
}
