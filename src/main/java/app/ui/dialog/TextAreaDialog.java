/*
 * Shows a text-entry dialog in one of two modes: free multi-line text, or a decimal number.
 * afterTextChanged copies each edit into the content field, and onConfirm reads that field.
 * Confirm maps an empty value to "0" in number mode and to null in text mode before handing it to
 * the callback. The keyboard is requested as soon as the window appears.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.evnono.ERP.R;

import app.callback.ResultCallback;

public class TextAreaDialog extends BaseDialog implements TextWatcher {
    public ResultCallback<String> callback;
    public String title;
    public String content;
    public boolean floatInput;

    public static TextAreaDialog newInstance(String title, String content, boolean isFloat) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // In number mode, any content that parses to zero, such as "0" or "0.00", is replaced with
        // "" so the field starts blank. The content must then be a numeric string, since
        // Float.valueOf throws otherwise. In text mode the short-circuit skips parsing entirely.
        args.putString("content", isFloat && (Float.valueOf(content) == 0) ? "" : content);
        args.putBoolean("isFloat", isFloat);
        TextAreaDialog fragment = new TextAreaDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_text_area_dialog;
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm() {
        if (callback != null) {
            String value;
            if (floatInput) {
                // A cleared number field is sent as "0"; text such as "12.5" is sent unchanged.
                value = TextUtils.isEmpty(content) ? "0" : content;
            } else {
                // In text mode an empty entry is reported as null rather than "".
                value = TextUtils.isEmpty(content) ? null : content;
            }
            callback.onResult(value);
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title);
        EditText editText = view.findViewById(R.id.editText);
        editText.setText(content);

        if (floatInput) {
            // Limits the keyboard to digits and a decimal point.
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // With select-all on focus, typing a number replaces the prefilled value.
            editText.setSelectAllOnFocus(true);
        } else {
            editText.setMinLines(3);
        }

        if (!TextUtils.isEmpty(content)) {
            // Places the caret after the prefilled text instead of at the start.
            editText.setSelection(content.length());
        }

        // The watcher is added after setText, so filling the initial text does not pass through
        // afterTextChanged.
        editText.addTextChangedListener(this);

        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title", "");
        // Missing keys default to "" and false, so a fragment with partial arguments still works.
        // Missing arguments entirely would fail here.
        content = getArguments().getString("content", "");
        floatInput = getArguments().getBoolean("isFloat", false);
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit overwrites content, so onConfirm returns exactly what was last typed.
        this.content = s.toString();
    }
}
