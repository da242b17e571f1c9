/*
 * Requests read and write external storage together under one request code; when the result comes
 * back, it asks the login screen to show a tip if any of them was refused.
 */
package app.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.evnono.erp.activity.LoginActivity;

/**
 * 登录页申请的运行时权限：存储（下载更新、保存图片）
 */
public class PermissionHelper {
    public static final int REQUEST_STORAGE = 100;
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_STORAGE);
    }

    /**
     * Results for other request codes are ignored; an empty grantResults array shows no tip.
     */
    public static void handleResult(LoginActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first refusal, so the tip appears once even when both permissions
                // are denied.
                activity.showStoragePermissionTip();
                return;
            }
        }
    }
}
