/*
 * Builds the login screen's view. It inflates the layout, obtains the shared AuthRepository and
 * AccountManager, and creates a fragment-scoped LoginViewModel through ViewModelFactory with kind
 * 0. It binds that model into the layout and registers four observers. The binding and every
 * observer use viewLifecycleOwner, so they stop when the view is destroyed even if the fragment
 * lives on.
 */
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
import login.ui.ModeNavigationObserver
import login.ui.ViewModelFactory

class LoginFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BindingInflater.inflate(LayoutRes.fragment_login, inflater, container) as LoginBaseBinding

        // requireNotNull throws IllegalArgumentException when the fragment is not attached to an
        // activity.
        val activity = requireNotNull(activity)
        val application = activity.application!!
        val service = synchronized(AuthRepository.LOCK) {
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }
        val accountManager = AccountManager.getInstance(application)
        val context = requireNotNull(context).applicationContext
        // viewModels is lazy: the factory runs only on the first viewModel.value read below, and
        // later view recreations reuse the same model instead of building a new one.
        val viewModel = viewModels<LoginViewModel> {
            ViewModelFactory(
                service, accountManager,
                context = context,
                application = application, kind = 0
            )
        }

        // Bind this fragment and the view model to the layout
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            val bindingImpl = this as LoginActivityBinding
            bindingImpl.loginViewModel = viewModel.value
            synchronized(bindingImpl) {
                // Sets the dirty bit under the binding's lock. This bit belongs to
                // LoginActivityBinding; the register binding uses 0x400.
                bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 0x40L
            }
            // Applies the pending bindings now, so the layout shows the view model's values before
            // the view is returned.
            bindingImpl.executePendingBindings()
        }

        // Each observer gets its own index; RegisterFragment reuses ErrorMessageObserver with
        // index 2 for its register result.
        viewModel.value.usernameErrorLiveData.observe(viewLifecycleOwner, ErrorMessageObserver(binding, viewModel, 0))
        viewModel.value.passwordErrorLiveData.observe(viewLifecycleOwner, ErrorMessageObserver(binding, viewModel, 1))
        viewModel.value.toastLiveData.observe(viewLifecycleOwner, ModeNavigationObserver(this, viewModel, 0))
        viewModel.value.eventLiveData.observe(viewLifecycleOwner, ModeNavigationObserver(this, viewModel, 1))

        // Enable the options menu
        setHasOptionsMenu(true)

        return binding.root
    }
}
