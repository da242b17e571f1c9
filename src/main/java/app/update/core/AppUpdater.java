/*
 * Downloads an APK with OkHttp and hands it to the system installer. Builder.start cancels any
 * earlier download, keeps the new Call in a static field and streams the body to savePath on a new
 * thread, posting progress, completion, cancel or error to the main thread. install uses a
 * FileProvider content URI on Android 7 and later and a file URI before that.
 * checkInstallPermission reports whether installing is allowed, and requestInstallPermission opens
 * that setting through a headless fragment and checks again on return.
 */
package app.update.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载并安装新版本：下载在后台线程，回调在主线程
 */
public class AppUpdater {
    /**
     * Has to match a FileProvider authority declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.erp.erp.entbiz.gd.provider";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest started download; a new start or cancel() cancels it.
     */
    private static Call call;

    public interface OnDownloadListener {
        void onStart();

        void onCancel();

        void onProgress(long total, long loaded);

        void onComplete(String filePath);

        void onError(Exception e);
    }

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    public interface OnInstallListener {
        void onStart();

        void onError(Exception e);
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String savePath;
        private OnDownloadListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder listener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            cancel();
            Call current = new OkHttpClient().newCall(new Request.Builder().url(url).build());
            call = current;
            // Unlike the other callbacks, onStart runs on the calling thread, before the download
            // thread exists.
            listener.onStart();
            // The Call is passed in rather than read from the static field, so a later start
            // replacing the field doesn't change what this thread downloads.
            new Thread(() -> download(current, savePath, listener)).start();
        }
    }

    private static void download(Call call, String savePath, OnDownloadListener listener) {
        try (Response response = call.execute()) {
            // A non-success HTTP status becomes an IOException and goes down the error path.
            if (!response.isSuccessful()) throw new IOException(call.request().url() + ": " + response.code());
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and that -1 then reaches
            // onProgress as total.
            long total = body.contentLength();
            File file = new File(savePath);
            // Creates any missing parent folders of savePath before the file is opened.
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long loaded = 0;
                // If every read fills the 8192-byte buffer, a 20,000-byte file takes three reads
                // (8192, 8192, 3616) and posts progress with loaded 8192, 16384 and 20000.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    // The posted lambda needs a final snapshot, because loaded keeps changing.
                    long done = loaded;
                    mainHandler.post(() -> listener.onProgress(total, done));
                }
            }
            // Posted only after try-with-resources has closed the output stream, so the file is
            // complete when onComplete runs.
            mainHandler.post(() -> listener.onComplete(savePath));
        } catch (IOException e) {
            mainHandler.post(() -> {
                // Cancelling makes the pending read throw IOException, and isCanceled separates a
                // user cancel from a real failure.
                if (call.isCanceled()) listener.onCancel();
                else listener.onError(e);
            });
        }
    }

    public static void cancel() {
        if (call != null) call.cancel();
    }

    public static void install(Activity activity, String filePath, OnInstallListener listener) {
        try {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read-URI grant lets the installer open the content URI; NEW_TASK starts it in
            // its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, AUTHORITY, file) : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // onStart is reported before startActivity; if no activity handles the intent, onError
            // follows it.
            listener.onStart();
            activity.startActivity(intent);
        } catch (Exception e) {
            // Catches any failure, such as a FileProvider path error or no installer activity.
            listener.onError(e);
        }
    }

    public static void checkInstallPermission(Activity activity, OnPermissionListener listener) {
        // Before Android 8 there is no per-app install permission, so installing counts as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) listener.onGranted();
        else listener.onDenied();
    }

    /**
     * 打开“安装未知应用”设置，返回时再检查
     */
    public static void requestInstallPermission(Activity activity, OnPermissionListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        // The fragment has no view; adding it lets it receive onActivityResult from the settings
        // screen, and allowing state loss lets the commit go through even after the activity saved
        // its state.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static class PermissionFragment extends Fragment {
        public OnPermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Opens the settings page for this app's package directly.
            Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            // The result code is ignored; the permission is read again from PackageManager after
            // the fragment removes itself.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            checkInstallPermission(activity, listener);
        }
    }
}
