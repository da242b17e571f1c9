/*
 * Handles the answer to the install-permission request. If granted, it installs the downloaded
 * file by following the listener chain back to the DownloadDialog. If denied, it only shows a
 * toast and makes no further request.
 */
package app.ui.dialog;

import app.util.ToastUtil;
import app.update.core.AppUpdater;

public class PermissionResultListener implements AppUpdater.OnPermissionListener {
    public final InstallPermissionListener installListener;

    public PermissionResultListener(InstallPermissionListener installListener) {
        this.installListener = installListener;
    }

    @Override
    public void onGranted() {
        // Reaches the dialog through the download listener and uses the file path stored in the
        // install listener.
        DownloadDialog.install(installListener.downloadListener.dialog, installListener.filePath);
    }

    @Override
    public void onDenied() {
        ToastUtil.show(installListener.downloadListener.dialog.getActivity(), "您未开启安装权限，应用无法更新！");
    }
}
