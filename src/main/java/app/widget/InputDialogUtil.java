/*
 * Shows an alert dialog holding one single-line text field and passes its text to a listener when
 * the positive button is pressed.
 */
package app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 只有一个输入框的对话框：确定时把输入的文字交给回调
 */
public class InputDialogUtil {

    public interface OnInputListener {
        void onInput(DialogInterface dialog, CharSequence text);
    }

    public static void show(Activity activity, String title, String value, String hint, OnInputListener listener) {
        EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setText(value);
        editText.setHint(hint);
        // Places the cursor after the prefilled value so typing appends to it.
        editText.setSelection(editText.length());
        // A null cancel listener just dismisses the dialog. On confirm, the listener receives the
        // current text as a String, possibly empty, and the dialog then closes by itself.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> listener.onInput(dialog, editText.getText().toString()))
                .show();
    }
}
