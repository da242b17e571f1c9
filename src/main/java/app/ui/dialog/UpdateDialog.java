/*
 * Downloads an APK through the system DownloadManager into a folder on external storage, shows
 * progress, and launches the package installer. onCreateDialog installs at once if a file with the
 * given name already exists. Otherwise it clears the folder, enqueues the download and registers a
 * DownloadObserver on the downloads provider. Each provider change runs queryProgress, which reads
 * this download's row and updates the bar. On success it unregisters the observer, then opens the
 * unknown-sources settings or installs. On failure it removes the download. An OK result from
 * settings triggers the install in onActivityResult.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evnono.ERP.R;

import java.io.File;
import java.util.List;

import android.support.v4.app.DialogFragment;

public class UpdateDialog extends DialogFragment {

    public DownloadManager downloadManager;
    /**
     * The id returned by enqueue, used to filter progress queries and to remove a failed download.
     */
    public long downloadId;
    /**
     * Null when the file already existed and nothing was enqueued.
     */
    public Request request;
    public ProgressBar progressBar;

    public String fileName;
    /**
     * Null when nothing was registered or after a successful download; onDestroy checks it before
     * unregistering.
     */
    public DownloadObserver downloadObserver;

    /**
     * Observed together with its descendants, so a change to any download triggers a query. The
     * query itself is filtered to this download's id.
     */
    public static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");

    public String downloadDir = Environment.getExternalStorageDirectory() + "/zy/";

    public static UpdateDialog newInstance(String downUrl, String name) {
        UpdateDialog fragment = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString("url", downUrl);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadObserver != null) {
            // If the dialog is destroyed mid-download, the download keeps going in DownloadManager
            // but no longer updates this dialog.
            getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086: returning from the unknown-sources settings screen
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10086) {
                installApk();
            }
        }
    }

    /**
     * Empties a directory depth first and leaves the directory itself in place. Each child is
     * emptied before its own delete, because File.delete fails on a non-empty directory. For a
     * plain file, listFiles returns null, so the recursion stops there. A false return or an
     * exception from delete is ignored.
     */
    public final void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() || child.exists()) {
                    deleteRecursively(child);
                    try {
                        child.delete();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    public final void installApk() {
        // Builds the same path that onCreateDialog used as the download destination.
        File file = new File(downloadDir + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, file URIs cannot be passed to other apps. The file is therefore shared
        // through a FileProvider content URI with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getContext(), "com.erp.erp.entbiz.gd.provider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer is started only if some activity can handle the intent, which avoids an
        // ActivityNotFoundException.
        List<android.content.pm.ResolveInfo> resInfoList = getActivity().getPackageManager().
                queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            getActivity().startActivity(intent);
        }
        if (request != null) {
            request.setNotificationVisibility(8);
        }
        // Dismisses whether or not an installer was found.
        dismiss();
    }

    public final void queryProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int totalPosition = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedPosition = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalSize = cursor.getInt(totalPosition);
            int downloadedSize = cursor.getInt(downloadedPosition);
            // The multiplication is done in long so large byte counts do not overflow before the
            // division. For example, 5,000,000 of 20,000,000 bytes gives 25.
            int progress = (int) (downloadedSize * 100L / totalSize);

            // The bar is updated on the UI thread, because the observer was built without a
            // Handler.
            getActivity().runOnUiThread(() -> progressBar.setProgress(progress));

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL: {
                    // Finished: later changes in the downloads provider must not install again.
                    getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
                    downloadObserver = null;
                    // On Android O and later, installing needs the per-app unknown-sources
                    // permission. Without it, the matching settings screen is opened, and
                    // onActivityResult installs on an OK result.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) &&
                            (!getActivity().getPackageManager().canRequestPackageInstalls())) {
                        Uri selfPackageUri = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                        startActivityForResult(intent, 10086);
                    } else {
                        installApk();
                    }
                    break;
                }
                case DownloadManager.STATUS_FAILED: {
                    // A failed download is removed from DownloadManager. The observer stays
                    // registered and the dialog stays open.
                    downloadManager.remove(downloadId);
                    break;
                }
            }
        }
        // The cursor is closed even when no row matched the id.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_update, null);
        progressBar = view.findViewById(R.id.pb);

        String downUrl = getArguments().getString("url", "");
        fileName = getArguments().getString("name", "");
        File file = new File(downloadDir + fileName);
        // An existing file with this name is reused as is; nothing is downloaded again.
        if (file.exists()) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    && (!getActivity().getPackageManager().canRequestPackageInstalls())) {
                Uri selfPackageUri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                startActivityForResult(intent, 10086);
            } else {
                installApk();
            }
        } else {
            File downloadFileDir = new File(downloadDir);
            if (!downloadFileDir.exists()) {
                // mkdir creates only the last level of the path; the external storage root must
                // already exist.
                downloadFileDir.mkdir();
            }
            // Clears old files from the folder before enqueuing. The target file does not exist on
            // this branch, so nothing about to be downloaded is lost.
            deleteRecursively(downloadFileDir);
            request = new Request(Uri.parse(downUrl));
            request.setDestinationUri(Uri.fromFile(file));
            downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // Enqueuing returns at once, and from then on progress reaches this dialog only
            // through the observer registered below.
            downloadId = downloadManager.enqueue(request);
            downloadObserver = new DownloadObserver(null);
            // true makes the observer also fire for changes to individual download rows under this
            // URI.
            getActivity().getContentResolver().registerContentObserver(downloadsUri, true, downloadObserver);
        }
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    // Re-reads the download state whenever the downloads provider changes
    public class DownloadObserver extends ContentObserver {

        /**
         * Called with a null Handler, so onChange is not tied to the UI thread; queryProgress
         * handles this by posting its view update.
         */
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change re-reads the whole state, so the bar and the success or failure handling
            // stay in step with the provider.
            queryProgress();
        }

    }

}
