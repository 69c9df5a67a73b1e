/*
 * Abstract base for the login binding, holding the view model and the three views that
 * LoginActivityBinding reads and writes. The 6 passed to the base constructor equals the number of
 * local ids, 0 to 5, that LoginActivityBinding registers.
 */
package binding;

import android.view.View;
import android.widget.EditText;

import com.solviria.offscreen.view.CustomTextView;

import databinding.BindingUtils;

import tech.solviria.offscreen_android.login.LoginViewModel;

public abstract class LoginBaseBinding extends BindingUtils {

    public LoginViewModel loginViewModel;
    public final CustomTextView loginButton;
    public final EditText phoneInput;
    public final EditText passwordInput;

    public LoginBaseBinding(View view, CustomTextView loginButton, EditText phoneInput, EditText passwordInput) {
        super(view, 6);
        this.loginButton = loginButton;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
    }
}
