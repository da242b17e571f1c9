/*
 * Receives AppUpdater download events for a DownloadDialog and updates its views. Each progress
 * event becomes a whole percentage shown as text and on the bar. On completion it checks install
 * permission, passing an InstallPermissionListener that carries the file path, and dismisses the
 * dialog. On error it opens the original URL in a browser.
 */
package app.ui.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.ToastUtil;
import app.update.core.AppUpdater;

public class DownloadListener implements AppUpdater.OnDownloadListener {
    public final TextView titleView;
    public final TextView progressView;
    public final ProgressBar progressBar;
    public final String url;
    public final DownloadDialog dialog;

    public DownloadListener(DownloadDialog dialog, TextView titleView, TextView progressView, ProgressBar progressBar, String url) {
        this.dialog = dialog;
        this.titleView = titleView;
        this.progressView = progressView;
        this.progressBar = progressBar;
        this.url = url;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(long bytesTotal, long bytesLoaded) {
        // Multiplies before dividing so integer division does not truncate to 0. For example,
        // 2,500,000 of 10,000,000 bytes gives 25.
        int percent = (int) (bytesLoaded * 100 / bytesTotal);
        progressView.setText(percent + "%");
        progressBar.setProgress(percent);
    }

    @Override
    public void onComplete(String filePath) {
        titleView.setText("下载完成");
        // The permission answer arrives through the listener, which keeps this dialog reference.
        // The dismiss below runs as soon as this call returns, not after the answer.
        AppUpdater.checkInstallPermission(dialog.getActivity(), new InstallPermissionListener(this, filePath));
        dialog.dismiss();
    }

    @Override
    public void onError(Exception e) {
        // Fall back to downloading through the browser
        ToastUtil.show(dialog.getActivity(), "下载失败,启用浏览器下载");
        // The dialog stays open on error, since only onComplete dismisses it.
        AppUpdater.openBrowser(dialog.getActivity(), url);
    }
}
