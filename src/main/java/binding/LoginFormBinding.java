/*
 * Abstract base for the register form binding. It stores the RegisterViewModel, which the two text
 * watchers read each time text changes, and the form's seven views.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.FitTextView;

import databinding.BindingUtils;

import tech.solviria.offscreen_android.login.RegisterViewModel;

public abstract class LoginFormBinding extends BindingUtils {

    public RegisterViewModel passwordViewModel;
    public final EditText phoneField;
    public final EditText passwordField;
    public final ImageView eyeIcon;
    public final FitTextView codeButton;
    public final EditText codeField;
    public final CustomTextView submitText;
    public final EditText confirmField;

    public LoginFormBinding(View view, EditText phoneField, EditText passwordField, ImageView eyeIcon, FitTextView codeButton, EditText codeField, CustomTextView submitText, EditText confirmField) {
        super(view, 10);
        this.phoneField = phoneField;
        this.passwordField = passwordField;
        this.eyeIcon = eyeIcon;
        this.codeButton = codeButton;
        this.codeField = codeField;
        this.submitText = submitText;
        this.confirmField = confirmField;
    }

    /** The form's title (register_title), which the fragment sets from its mode. */
    public final FitTextView getTitleText() {
        // getTitleText and codeButton name the same FitTextView object, so text set through one is
        // what the other shows.
        return codeButton;
    }
}
