/*
 * Handles the install-permission check after a download completes. If the permission is granted,
 * it installs the file through the download's dialog. If it is denied, it shows a toast and
 * requests the permission, passing itself to a PermissionResultListener so the second answer can
 * reach the same dialog and file path.
 */
package app.ui.dialog;

import app.util.ToastUtil;
import app.update.core.AppUpdater;

public class InstallPermissionListener implements AppUpdater.OnPermissionListener {
    public final DownloadListener downloadListener;
    public final String filePath;

    public InstallPermissionListener(DownloadListener downloadListener, String filePath) {
        this.downloadListener = downloadListener;
        this.filePath = filePath;
    }

    @Override
    public void onGranted() {
        DownloadDialog.install(downloadListener.dialog, filePath);
    }

    @Override
    public void onDenied() {
        ToastUtil.show(downloadListener.dialog.getActivity(), "请开启安装权后再返回");
        // The request's answer goes to PermissionResultListener, which can reach the dialog and
        // file path through this listener.
        AppUpdater.requestInstallPermission(downloadListener.dialog.getActivity(), new PermissionResultListener(this));
    }
}
