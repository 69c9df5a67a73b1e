/*
 * Copies text from the register form's phone and code fields into RegisterViewModel, in the same
 * way LoginFieldWatcher does for the password fields. kind 0 watches phoneField, and any other
 * value watches codeField. Each change is written into phoneInput or codeInput, and is skipped
 * when no view model is set or the LiveData is null.
 */
package binding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import databinding.TextChangeCallback;
import app.util3.SystemUtils;

import tech.solviria.offscreen_android.login.RegisterViewModel;

public final class LoginTextWatcher implements TextChangeCallback {
    public final int kind;
    public final RegisterFragmentBinding owner;

    public LoginTextWatcher(RegisterFragmentBinding owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        switch (this.kind) {
            case 0: {
                // The owner is a RegisterFragmentBinding held as a LoginFormBinding. Its
                // passwordViewModel is read on every change, so a view model set after the watcher
                // is built is still used.
                LoginFormBinding binding = this.owner;
                String newText = SystemUtils.getTextString(binding.phoneField);
                RegisterViewModel viewModel = binding.passwordViewModel;
                if (viewModel != null) {
                    LiveData phoneInput = viewModel.phoneInput;
                    if (phoneInput != null) {
                        ((MutableLiveData) phoneInput).setValue(newText);
                    }
                }
                return;
            }
            default: {
                LoginFormBinding binding = this.owner;
                String newText = SystemUtils.getTextString(binding.codeField);
                RegisterViewModel viewModel = binding.passwordViewModel;
                if (viewModel != null) {
                    LiveData codeInput = viewModel.codeInput;
                    if (codeInput != null) {
                        ((MutableLiveData) codeInput).setValue(newText);
                    }
                }
                return;
            }
        }
    }
}
