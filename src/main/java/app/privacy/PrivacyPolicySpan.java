package app.privacy;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.mylibrary.ui.AgentWebActivity;

import g.c.a.b_2;

public final class PrivacyPolicySpan extends ClickableSpan {

    public void onClick(View widget) {
        b_2.b(widget, "widget");
        Activity activity = PrivacyDialog.getActivity();
        if (activity == null) {
            b_2.d("mActivity");
            throw null;
        }
        AgentWebActivity.start(activity, "隐私政策", "file:///android_asset/yszc.html");
    }
}
