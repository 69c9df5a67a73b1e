package tech.solviria.offscreen_android.login

import account.AccountManager
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import views.BindingInflater
import binding.LoginBaseBinding
import binding.LoginActivityBinding
import app.network2.AuthRepository
import app.res2.LayoutRes
import login.ui.ErrorMessageObserver
import login.ui.FieldErrorObserver
import login.ui.ViewModelFactory

class LoginFragment : Fragment() {

    /**
     * Inflates the login layout, binds the fragment-scoped view model and attaches an observer per
     * error stream.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BindingInflater.inflate(LayoutRes.fragment_login, inflater, container) as LoginBaseBinding

        val activity = requireNotNull(activity)
        val application = activity.application!!
        // Uses the same lazily created shared AuthRepository as the pay and register screens.
        val service = synchronized(AuthRepository.LOCK) {
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }
        val accountManager = AccountManager.getInstance(application)
        val context = requireNotNull(context)
        // The factory runs only on the first access to viewModel.value; later accesses return the
        // same instance.
        val viewModel = viewModels<LoginViewModel> {
            ViewModelFactory(
                service, accountManager,
                context = context,
                application = application
            )
        }

        // Bind this fragment and the view model to the layout
        binding.apply {
            lifecycleOwner = this@LoginFragment
            val bindingImpl = this as LoginActivityBinding
            bindingImpl.loginViewModel = viewModel.value
            synchronized(bindingImpl) {
                // Sets the dirty bit under the binding's lock. This bit belongs to
                // LoginActivityBinding; the register binding uses 0x400.
                bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 0x40L
            }
            bindingImpl.executePendingBindings()
        }

        // The last argument tells apart observers of the same class.
        viewModel.value.usernameError.e(k(), FieldErrorObserver(binding, viewModel, 0))
        viewModel.value.passwordError.e(k(), FieldErrorObserver(binding, viewModel, 1))
        viewModel.value.formError.e(k(), ErrorMessageObserver(this, viewModel, 0))
        viewModel.value.toastError.e(k(), ErrorMessageObserver(this, viewModel, 1))

        // Enable the options menu
        if (!R) {
            R = true
            if (o() && !p()) {
                I.e.invalidateMenu()
            }
        }

        return binding.f
    }
}
