/*
 * Copies text from the register form's password and confirm fields into RegisterViewModel, with
 * one watcher per field chosen by kind. On each change it reads the current text through
 * SystemUtils.getTextString and writes it into the matching LiveData. It does nothing when the
 * binding has no view model yet or that LiveData is null.
 */
package binding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import databinding.TextChangeCallback;
import app.util3.SystemUtils;

import tech.solviria.offscreen_android.login.RegisterViewModel;

public final class LoginFieldWatcher implements TextChangeCallback {
    public final int kind;
    public final RegisterFragmentBinding owner;

    public LoginFieldWatcher(RegisterFragmentBinding owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // kind 0 handles passwordField. Every other value, not only 1, handles confirmField.
        switch (this.kind) {
            case 0: {
                LoginFormBinding binding = this.owner;
                String newText = SystemUtils.getTextString(binding.passwordField);
                RegisterViewModel viewModel = binding.passwordViewModel;
                if (viewModel != null) {
                    LiveData passwordInput = viewModel.passwordInput;
                    // The view model exposes these as LiveData, so the write needs the cast to
                    // MutableLiveData. The cast throws ClassCastException if the object held is
                    // not a MutableLiveData.
                    if (passwordInput != null) {
                        ((MutableLiveData) passwordInput).setValue(newText);
                    }
                }
                return;
            }
            default: {
                LoginFormBinding binding = this.owner;
                String newText = SystemUtils.getTextString(binding.confirmField);
                RegisterViewModel viewModel = binding.passwordViewModel;
                if (viewModel != null) {
                    LiveData confirmInput = viewModel.confirmInput;
                    if (confirmInput != null) {
                        ((MutableLiveData) confirmInput).setValue(newText);
                    }
                }
                return;
            }
        }
    }
}
