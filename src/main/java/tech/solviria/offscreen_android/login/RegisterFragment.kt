package tech.solviria.offscreen_android.login

import account.AccountManager
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import views.BindingInflater
import binding.LoginFormBinding
import binding.RegisterFragmentBinding
import app.core.ResourceUtils
import app.network2.AuthRepository
import app.res2.LayoutRes
import login.ui.FieldErrorObserver
import ui.FormFieldObserver
import login.ui.RegisterParams
import login.ui.ViewModelFactory

class RegisterFragment : Fragment() {

    /**
     * Inflates the register form. The title and mode come from the navigation arguments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BindingInflater.inflate(LayoutRes.fragment_register, inflater, container) as LoginFormBinding

        val activity = requireNotNull(activity)
        val application = activity.application!!
        // Uses the same lazily created shared AuthRepository as the login screens.
        val service = synchronized(AuthRepository.LOCK) {
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }
        val accountManager = AccountManager.getInstance(application)
        val context = requireNotNull(context)
        val viewModel = viewModels<RegisterViewModel> {
            ViewModelFactory(
                service, accountManager,
                context = context,
                application = application
            )
        }

        // Bind this fragment and the view model to the layout
        binding.apply {
            lifecycleOwner = this@RegisterFragment
            val bindingImpl = this as RegisterFragmentBinding
            bindingImpl.passwordViewModel = viewModel.value
            synchronized(bindingImpl) {
                // This dirty bit is specific to RegisterFragmentBinding and differs from the 0x40
                // used by the login binding.
                bindingImpl.mDirtyFlags = bindingImpl.mDirtyFlags or 0x400L
            }
            bindingImpl.executePendingBindings()
        }
        // Reading args here parses the fragment arguments on first access.
        binding.titleText.text = ResourceUtils.getString2(args.title)
        // Mode is set after binding, so the view model gets it only once the layout is already
        // bound.
        viewModel.value.mode = args.mode

        viewModel.value.usernameError.e(k(), FormFieldObserver(binding, viewModel, 0))
        viewModel.value.passwordError.e(k(), FormFieldObserver(binding, viewModel, 1))
        viewModel.value.emailError.e(k(), FormFieldObserver(binding, viewModel, 2))
        viewModel.value.passwordConfirmError.e(k(), FormFieldObserver(binding, viewModel, 3))
        // State uses a FieldErrorObserver with index 2, while the four field errors use
        // FormFieldObserver.
        viewModel.value.state.e(k(), FieldErrorObserver(this, viewModel, 2))

        (e() as? LoginActivity)?.supportActionBar?.also { actionBar ->
            val title = args.title
            // Sets the action bar title only when the host is LoginActivity and it has an action
            // bar.
            actionBar.n(resources.getString(title))
        }

        // Enable the options menu
        if (!R) {
            R = true
            if (o() && !p()) {
                I.e.invalidateMenu()
            }
        }

        return binding.f
    }

    /**
     * Lazily parsed from the fragment arguments by navArgs, which throws if the fragment has no
     * arguments.
     */
    private val args by navArgs<RegisterParams>()
}
