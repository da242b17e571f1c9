/*
 * Clickable text span that opens the bundled user agreement page in AgentWebActivity over the
 * activity PrivacyDialog stored; a tap before that activity is set throws
 * UninitializedPropertyAccessException.
 */
package app.privacy;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.mylibrary.ui.AgentWebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementSpan extends ClickableSpan {

    public void onClick(View widget) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Activity activity = PrivacyDialog.getPrivacyActivity();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        AgentWebActivity.start(activity, "用户协议", "file:///android_asset/yhxy.html");
    }
}
