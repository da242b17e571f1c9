/*
 * Builds the privacy consent dialog. The factory stores the app name in the arguments and puts the
 * confirm listener and host activity in static fields. onCreateView wires the agree and later
 * buttons, and setupContent makes the two agreement titles in the body tappable. The two span
 * classes read the static activity, so create must run before any title is tapped.
 */
package app.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.ERP.R;

import android.support.v7.app.AppCompatDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyDialog extends AppCompatDialogFragment {
    /**
     * Read by UserAgreementSpan and PrivacyPolicySpan to open their pages, and set through create
     * or setActivity.
     */
    public static Activity activity;
    public static ConfirmListener confirmListener;
    public static final Factory companion = new Factory(null);

    public static final PrivacyDialog newInstance(ConfirmListener confirmListener, String appName, Activity activity) {
        return companion.create(confirmListener, appName, activity);
    }

    public static final void setConfirmListener(ConfirmListener confirmListener) {
        PrivacyDialog.confirmListener = confirmListener;
    }

    public static final void setActivity(Activity activity) {
        PrivacyDialog.activity = activity;
    }

    public static final Activity getPrivacyActivity() {
        return activity;
    }

    public static final ConfirmListener getConfirmListener() {
        return confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_rules, container, false);
        // With no arguments bundle the name stays null, and the title view shows empty text.
        String appName = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            appName = arguments.getString("appName");
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "inflate");
        TextView textView = view.findViewById(R.id.tv_app_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "inflate.tv_app_name");
        textView.setText(appName);
        ((TextView) view.findViewById(R.id.tv_config)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ConfirmListener confirmListener = PrivacyDialog.getConfirmListener();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    PrivacyDialog.this.dismiss();
                    return;
                }
                // Reached only when no listener is set: the Kotlin runtime helper throws
                // UninitializedPropertyAccessException, so the throw null below never runs.
                Intrinsics.throwUninitializedPropertyAccessException("mConfirmClick");
                throw null;
            }
        });
        ((TextView) view.findViewById(R.id.tv_wait)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PrivacyDialog.this.dismiss();
            }
        });
        setupContent(view);
        return view;
    }

    public final void setupContent(View view) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("我们非常尊重您的个人隐私及个人信息安全，为了更好地保护您的隐私和个人信息安全，根据国家法律规定拟定了《用户协议》和《隐私政策》，请您在使用前仔细阅读并同意。");
        // The offsets index into the text above. 50 to 56 covers the first bracketed title with
        // its brackets, 57 to 63 covers the second, and the 和 at 56 stays plain. Changing the
        // wording means recounting both ranges here and below.
        style.setSpan(new UserAgreementSpan(), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PrivacyPolicySpan(), 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = view.findViewById(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "inflate.tv_content");
        textView.setText(style);
        // The colour spans are added after the first setText, so the text is set again at the end
        // and the view shows them together with the clickable spans.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#725dde")), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#725dde")), 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView2 = view.findViewById(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "inflate.tv_content");
        // LinkMovementMethod turns taps inside the text into ClickableSpan.onClick calls; without
        // it the titles would only be coloured.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView3 = view.findViewById(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "inflate.tv_content");
        textView3.setText(style);
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(Object marker) {
            this();
        }

        /**
         * Requires all three arguments to be non-null, then fills the bundle and the static
         * fields; the caller still has to show the returned fragment.
         */
        public final PrivacyDialog create(ConfirmListener confirmClick, String appName, Activity activity) {
            Intrinsics.checkParameterIsNotNull(confirmClick, "confirmClick");
            Intrinsics.checkParameterIsNotNull(appName, "appName");
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            PrivacyDialog rulesDialogFragment = new PrivacyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("appName", appName);
            rulesDialogFragment.setArguments(bundle);
            PrivacyDialog.setConfirmListener(confirmClick);
            PrivacyDialog.setActivity(activity);
            return rulesDialogFragment;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
