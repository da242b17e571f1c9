/*
 * Shows a non-cancelable dialog that downloads an APK from the URL in its arguments, displays
 * progress, and then installs the file. onCreateView starts an AppUpdater download to a fixed file
 * and attaches a DownloadListener that drives the title, percent text and progress bar. After
 * completion that listener, possibly through InstallPermissionListener and
 * PermissionResultListener, calls the static install, which reaches AppUpdater.install. The
 * activity used for installing and for its toasts comes from setActivity, not getActivity, so it
 * must be set before the download finishes. Destroying the view calls AppUpdater.cancel.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnono.ERP.R;

import app.util.ToastUtil;
import app.update.core.AppUpdater;
import android.support.v7.app.AppCompatDialogFragment;

public class DownloadDialog extends AppCompatDialogFragment {
    /**
     * Evaluated once when the class loads, under the external storage root. The APK is written
     * inside it as zxhg.apk.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/zy/";
    public Activity activity;

    /**
     * Uses the activity field rather than getActivity(), because the install can run after
     * onComplete has already dismissed this dialog.
     */
    public final void installApk(String filePath) {
        AppUpdater.install(activity, filePath, new AppUpdater.OnInstallListener() {
            @Override
            public void onStart() {
                ToastUtil.show(activity, "开始安装……");
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(activity, "安装失败" + e);
            }
        });
    }

    public static DownloadDialog newInstance(String url) {
        DownloadDialog dialog = new DownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any download still running stops when the dialog's view is torn down.
        AppUpdater.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_down_load_dialog, container, false);
        // Back presses and outside taps cannot close the dialog, so it ends only when the listener
        // or code dismisses it.
        setCancelable(false);
        // Assumes the dialog was created by newInstance; otherwise there are no arguments to read
        // the URL from.
        String url = getArguments().getString("url");

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        AppUpdater.with(getActivity())
                .url(url)
                .savePath(downloadDir + "zxhg.apk")
                .listener(new DownloadListener(this, tvTitle, tvProgress, progressBar, url))
                .start();
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static entry used by the permission listeners, which hold only a reference to the dialog.
     */
    public static void install(DownloadDialog dialog, String filePath) {
        dialog.installApk(filePath);
    }
}
