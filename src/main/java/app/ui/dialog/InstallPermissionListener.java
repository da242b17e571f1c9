package app.ui.dialog;

import app.util.ToastUtil;
import app.update.core.AppUpdater;

public class InstallPermissionListener implements AppUpdater.OnPermissionListener {
    public final DownloadListener downloadListener;
    public final String url;

    public InstallPermissionListener(DownloadListener downloadListener, String url) {
        this.downloadListener = downloadListener;
        this.url = url;
    }

    @Override
    public void onGranted() {
        DownloadDialog.install(downloadListener.dialog, url);
    }

    @Override
    public void onDenied() {
        ToastUtil.show(downloadListener.dialog.getActivity(), "请开启安装权后再返回");
        AppUpdater.requestInstallPermission(downloadListener.dialog.getActivity(), new PermissionResultListener(this));
    }
}
