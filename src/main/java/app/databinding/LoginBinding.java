/*
 * Holds the login screen's user and password fields, save-password checkbox and login button, each
 * found once in the constructor. No variables are declared.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnono.ERP.R;

/**
 * activity_login 的绑定
 */
public class LoginBinding extends BaseBinding {
    public final EditText etUser;
    public final EditText etPassword;
    public final CheckBox cbSavePassword;
    public final Button btnLogin;

    public LoginBinding(DataBindingComponent component, View root) {
        super(component, root);
        etUser = root.findViewById(R.id.etUser);
        etPassword = root.findViewById(R.id.etPassword);
        cbSavePassword = root.findViewById(R.id.cbSavePassword);
        btnLogin = root.findViewById(R.id.btnLogin);
    }

    /**
     * With no variables to copy into views, each rebind leaves the views untouched.
     */
    @Override
    protected void bind() {
    }
}
