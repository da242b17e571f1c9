/*
 * Base for dialogs that share one frame: a title, a content area filled from the subclass's
 * getLayoutRes layout, and cancel and confirm buttons that call the subclass's onCancel and
 * onConfirm. onCreate stores the context and sets the style before onCreateView inflates the frame
 * and content, which needs that context. The dialog is made non-cancelable, so back presses and
 * outside taps do not close it; only the two buttons do.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnono.ERP.R;

public abstract class BaseDialog extends AppCompatDialogFragment {
    protected Context context;

    protected TextView titleView;

    private Button cancelButton;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base_dialog, container, false);

        titleView = view.findViewById(R.id.tv_title);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        frameLayout.addView(LayoutInflater.from(context).inflate(getLayoutRes(), frameLayout, false));

        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(v -> onCancel());
        confirmButton.setOnClickListener(v -> onConfirm());

        //获取Dialog上的window对象
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    /**
     * Uses titleView, so it works only after onCreateView has run, e.g. from onViewCreated; a null
     * title hides the title view.
     */
    public void setTitle(String title) {
        if (title != null){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
            titleView.setText(null);
        }
    }

    public abstract int getLayoutRes();
    public abstract void onCancel();
    public abstract void onConfirm();

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
