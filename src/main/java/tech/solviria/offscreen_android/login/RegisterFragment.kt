/*
 * Builds the registration view the same way LoginFragment builds login: shared AuthRepository and
 * AccountManager, plus a RegisterViewModel from ViewModelFactory with kind 1, bound to the layout
 * as passwordViewModel. The navigation arguments then supply the view model's mode and the title,
 * which appears in the layout and in LoginActivity's action bar. Five observers follow: one for
 * each field validity LiveData and one for registerEnabledInput.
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
import androidx.navigation.fragment.navArgs
import views.BindingInflater
import binding.LoginFormBinding
import binding.RegisterFragmentBinding
import app.core.ResourceUtils
import app.network2.AuthRepository
import app.res2.LayoutRes
import login.ui.ErrorMessageObserver
import login.ui.FieldErrorObserver
import login.ui.RegisterParams
import login.ui.ViewModelFactory

class RegisterFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BindingInflater.inflate(LayoutRes.fragment_register, inflater, container) as LoginFormBinding

        val activity = requireNotNull(activity)
        val application = activity.application!!
        // Same lock-guarded lazy creation as LoginFragment and WXPayEntryActivity, so all three
        // end up with the one shared repository.
        val service = synchronized(AuthRepository.LOCK) {
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }
        val accountManager = AccountManager.getInstance(application)
        val context = requireNotNull(context).applicationContext
        val viewModel = viewModels<RegisterViewModel> {
            ViewModelFactory(
                service, accountManager,
                context = context,
                application = application, kind = 1
            )
        }

        // Bind this fragment and the view model to the layout
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            val bindingImpl = this as RegisterFragmentBinding
            bindingImpl.passwordViewModel = viewModel.value
            synchronized(bindingImpl) {
                // This dirty bit is specific to RegisterFragmentBinding and differs from the 0x40
                // used by the login binding.
                bindingImpl.mDirtyFlags = bindingImpl.mDirtyFlags or 0x400L
            }
            bindingImpl.executePendingBindings()
        }
        // The first read of args parses the fragment arguments into RegisterParams; title is a
        // string resource id, used both here and for the action bar.
        binding.titleText.text = ResourceUtils.getString2(args.title)
        // Set on every view creation, so a recreated view takes the mode from the arguments again.
        viewModel.value.mode = args.mode

        // Indices 0 to 3 give each of the four validity LiveData its own FieldErrorObserver.
        viewModel.value.phoneValid.observe(viewLifecycleOwner, FieldErrorObserver(binding, viewModel, 0))
        viewModel.value.passwordValid.observe(viewLifecycleOwner, FieldErrorObserver(binding, viewModel, 1))
        viewModel.value.verifyPasswordValid.observe(viewLifecycleOwner, FieldErrorObserver(binding, viewModel, 2))
        viewModel.value.codeValid.observe(viewLifecycleOwner, FieldErrorObserver(binding, viewModel, 3))
        // The register result uses an ErrorMessageObserver with index 2, while the four field
        // errors use FieldErrorObserver.
        viewModel.value.registerEnabledInput.observe(viewLifecycleOwner, ErrorMessageObserver(this, viewModel, 2))

        (activity as? LoginActivity)?.supportActionBar?.also { actionBar ->
            val title = args.title
            // Skipped when the host is not a LoginActivity or has no action bar, which leaves the
            // action bar title unchanged.
            actionBar.title = resources.getString(title)
        }

        // Enable the options menu
        setHasOptionsMenu(true)

        return binding.root
    }

    /**
     * navArgs reads the arguments lazily and throws if the fragment was given none.
     */
    private val args by navArgs<RegisterParams>()
}
