/*
 * Shows a message dialog with a title and up to two buttons. The factories store the title,
 * message and button labels in the arguments. onCreate copies them into fields, and onViewCreated
 * applies them, hiding any button whose label is null or empty. Each button runs its optional
 * listener and then dismisses the dialog. The two-argument factory shows only a confirm button
 * labelled "确定".
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.R;

import app.callback.ActionListener;

public class PromptDialog extends BaseDialog {
    public ActionListener cancelListener;
    public ActionListener confirmListener;
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;

    public static PromptDialog newInstance(String title, String message) {
        // The null cancel label hides the cancel button and the spacer, leaving a single confirm
        // button with the standalone background.
        return newInstance(title, message, null, "确定");
    }

    public static PromptDialog newInstance(String title, String message, String cancelText, String confirmText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("cancelText", cancelText);
        args.putString("confirmText", confirmText);
        PromptDialog fragment = new PromptDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_prompt_dialog;
    }

    @Override
    public void onCancel() {
        // The listener runs before dismiss, so it still sees the dialog attached.
        if (cancelListener != null) {
            cancelListener.onAction();
        }
        dismiss();
    }

    @Override
    public void onConfirm() {
        // The same order as onCancel applies: the listener runs first, then the dialog closes even
        // when no listener was set.
        if (confirmListener != null) {
            confirmListener.onAction();
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = view.findViewById(R.id.tv_message);
        // The fields are already filled because onCreate runs before the view is created.
        setTitle(title);
        textView.setText(message);

        if (!TextUtils.isEmpty(cancelText)) {
            getCancelButton().setVisibility(View.VISIBLE);
            getCancelButton().setText(cancelText);
        } else {
            getCancelButton().setVisibility(View.GONE);
            // The spacer between the buttons is hidden as well, so a lone confirm button is not
            // offset by the gap.
            view.findViewById(R.id.space).setVisibility(View.GONE);
        }
        // This block must run after the cancel block, because it reads the cancel button's final
        // visibility to choose the background.
        if (!TextUtils.isEmpty(confirmText)) {
            getConfirmButton().setVisibility(View.VISIBLE);
            getConfirmButton().setText(confirmText);

            // A lone confirm button gets the standalone background
            if (getCancelButton().getVisibility() == View.GONE) {
                getConfirmButton().setBackgroundResource(R.drawable.btn_green_dialog);
            }
        } else {
            // If both labels are empty, neither button is shown.
            getConfirmButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance. A fragment built any other way has none, and
        // reading them here would fail.
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        cancelText = getArguments().getString("cancelText");
        confirmText = getArguments().getString("confirmText");
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ActionListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
