/*
 * Base activity with a reusable loading dialog and an error popup; showLoading, hideLoading and
 * showError post their work to the UI thread, so background threads can call them. The one
 * ProgressDialog is created on first use, reused by every later showLoading, and dismissed in
 * onDestroy.
 */
package app.ui.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import app.callback.ActionListener;
import app.ui.dialog.PromptDialog;

/**
 * 所有页面的基类：加载框、错误提示、确认框，可在任意线程调用
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    public void showLoading(String text) {
        runOnUiThread(() -> {
            // A finishing activity gets no dialog, since its window is going away.
            if (isFinishing()) return;
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                // Not cancelable, so the back key can't close it; only hideLoading or onDestroy
                // do.
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(text);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing if no dialog was ever created or it is already hidden.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        });
    }

    public void showError(Exception e) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        runOnUiThread(() -> PromptDialog.newInstance("错误", String.valueOf(e.getMessage()))
                .show(getSupportFragmentManager(), null));
    }

    public void showConfirm(String message, String cancelText, String confirmText, ActionListener listener) {
        PromptDialog dialog = PromptDialog.newInstance("提示", message, cancelText, confirmText);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so the dialog's window doesn't outlive it.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }
}
