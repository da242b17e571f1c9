/*
 * Binds the settings screen: the constructor looks up each row, text view and button once, and one
 * variable, showBottom, controls whether the bottom layout is shown. The setter stores the value
 * through the base class, which schedules a rebind, and bind() later reads it back and applies it.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;

/**
 * activity_settings 的绑定：showBottom 决定是否显示底部的连接按钮
 */
public class ActivitySettingsBinding extends BaseBinding {
    public final View serverIpRow;
    public final View serverPortRow;
    public final View updateRow;
    public final View privacyRow;
    public final TextView tvServerIp;
    public final TextView tvServerPort;
    public final TextView tvVersion;
    public final Button btnLogin;
    public final View bottomLayout;

    public ActivitySettingsBinding(DataBindingComponent component, View root) {
        super(component, root);
        serverIpRow = root.findViewById(R.id.serverIpRow);
        serverPortRow = root.findViewById(R.id.serverPortRow);
        updateRow = root.findViewById(R.id.updateRow);
        privacyRow = root.findViewById(R.id.privacyRow);
        tvServerIp = root.findViewById(R.id.tvServerIp);
        tvServerPort = root.findViewById(R.id.tvServerPort);
        tvVersion = root.findViewById(R.id.tvVersion);
        btnLogin = root.findViewById(R.id.btnLogin);
        bottomLayout = root.findViewById(R.id.bottomLayout);
    }

    /**
     * Stored under BR.showBottom; the layout changes on the next rebind, not during this call.
     */
    public void setShowBottom(boolean showBottom) {
        setVariable(BR.showBottom, showBottom);
    }

    @Override
    protected void bind() {
        // The stored value is boxed and may be unset; Boolean.TRUE.equals treats null like false,
        // so the bottom layout stays GONE until true is set.
        Boolean showBottom = get(BR.showBottom);
        bottomLayout.setVisibility(Boolean.TRUE.equals(showBottom) ? View.VISIBLE : View.GONE);
    }
}
