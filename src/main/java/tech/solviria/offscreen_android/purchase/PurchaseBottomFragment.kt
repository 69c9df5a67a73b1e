/*
 * Builds the purchase view. onCreateView gets or creates one shared AuthRepository under a lock,
 * gets the PurchaseViewModel through a factory, inflates and binds the layout, and hooks observers
 * to the view lifecycle. Two label flags from the view model decide the root's gravity and whether
 * the delete-account container shows. The companion redraws the two pay checkbox icons from their
 * selected state.
 */
package tech.solviria.offscreen_android.purchase

import account.AccountManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import binding.ProPurchaseBinding
import com.solviria.offscreen.view.CustomTextView
import app.core.ResourceUtils
import app.network2.AuthRepository
import app.purchase.PurchaseResultObserver
import app.purchase.PurchaseViewBinder
import app.purchase.PurchaseViewModel
import app.purchase.PurchaseViewModelFactory
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import views.BindingInflater

class PurchaseBottomFragment : Fragment() {

    /**
     * Assigned in onCreateView before any observer is registered; updateLayoutGravity reads it, so
     * calling that earlier throws.
     */
    lateinit var viewModel: PurchaseViewModel

    override fun onStart() {
        super.onStart()
    }

    fun updateLayoutGravity(layout: View) {
        // The cast needs the view to carry FrameLayout.LayoutParams, as a child of a FrameLayout;
        // otherwise it throws.
        val layoutParams = layout.layoutParams as FrameLayout.LayoutParams
        // Only a name flag of true with an icon flag of exactly false gives LEFT; a name flag that
        // is false or null, or an icon flag that is true or null, centers horizontally.
        layoutParams.gravity = if (viewModel.productNameLabel.value == true) {
            if (viewModel.productIconLabel.value == false) {
                Gravity.LEFT
            } else {
                Gravity.CENTER_HORIZONTAL
            }
        } else {
            Gravity.CENTER_HORIZONTAL
        }
        // Assigning the params back makes the view request a new layout, which the in-place
        // gravity change alone does not.
        layout.layoutParams = layoutParams

        // Shown only when the name flag is exactly true; null hides it, and requireViewById throws
        // if the id is absent from the layout.
        layout.requireViewById<View>(ResourceIds.pro_purchase_layout_delete_account_container).visibility = if (viewModel.productNameLabel.value == true) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Initialize ViewModel
        val application = requireNotNull(activity).application
        // Shared repository instance, created once from the application context
        val repository = synchronized(AuthRepository.LOCK) {
            // Checking inside the lock keeps concurrent callers from creating two instances; later
            // calls reuse the first.
            if (AuthRepository.instance == null) {
                AuthRepository.instance = AuthRepository(application.applicationContext as Application)
            }
            AuthRepository.instance!!
        }
        val accountViewModel = AccountManager.getInstance(application)
        val myViewModelFactory = PurchaseViewModelFactory(
            repository, accountViewModel, requireNotNull(context), requireNotNull(activity), application
        )

        // The factory runs only when the fragment's store has no PurchaseViewModel yet; on
        // recreation the existing one is returned and these arguments go unused.
        viewModel = viewModels<PurchaseViewModel> { myViewModelFactory }.value

        val binding = BindingInflater.inflate(
            LayoutRes.pro_purchase_layout, inflater, container
        ) as ProPurchaseBinding

        // Binding expressions observe LiveData through the view lifecycle, so they stop when the
        // view is destroyed even while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // UI
        viewModel.sendCodeButtonStatus.observe(viewLifecycleOwner) {

        }
        // Each pay option shows whether its channel is chosen: WeChat Pay (isProductLoading) first, Alipay second.
        viewModel.isSigningOutDone.observe(viewLifecycleOwner, PurchaseViewBinder(binding, this, 1))
        viewModel.isProductLoading.observe(viewLifecycleOwner, PurchaseViewBinder(binding, this, 0))
        viewModel.loginRequest.observe(viewLifecycleOwner, PurchaseResultObserver(this, 0))
        viewModel.registerRequest.observe(viewLifecycleOwner, PurchaseResultObserver(this, 1))
        // The repository outlives this fragment, so registering on viewLifecycleOwner is what
        // removes these observers when the view goes away.
        repository.factory.data.observe(viewLifecycleOwner, PurchaseResultObserver(this, 2))
        repository.session.state.observe(viewLifecycleOwner, PurchaseResultObserver(this, 3))
        // Gravity depends on both flags, so each change stores its flag in the binding and reruns
        // updateLayoutGravity, which reads both current values.
        viewModel.productNameLabel.observe(viewLifecycleOwner) {
            binding.productNameLabel = it
            updateLayoutGravity(binding.root)
        }
        viewModel.productIconLabel.observe(viewLifecycleOwner) {
            binding.productIconLabel = it
            updateLayoutGravity(binding.root)
        }

        binding.root.requireViewById<View>(ResourceIds.pro_purchase_layout_privacy_layout_notes).setOnClickListener {
            // 创建一个 Intent 对象，指定目标 Activity
            val intent = Intent(requireContext(), NotesActivity::class.java)
            requireContext().startActivity(intent)
        }

        binding.root.requireViewById<View>(ResourceIds.pro_purchase_layout_privacy_layout_terms).setOnClickListener {
            // 创建一个 Intent 对象，指定目标 Activity
            val intent = Intent(requireContext(), TermsActivity::class.java)
            requireContext().startActivity(intent)
        }

        binding.root.requireViewById<View>(ResourceIds.pro_purchase_layout_privacy_layout_privacy).setOnClickListener {
            // 创建一个 Intent 对象，指定目标 Activity
            val intent = Intent(requireContext(), PrivacyActivity::class.java)
            requireContext().startActivity(intent)
        }

        // Like the three rows above, the click starts the activity from requireContext, which
        // throws if the fragment is detached by then.
        binding.root.requireViewById<View>(ResourceIds.pro_purchase_layout_delete_account).setOnClickListener {
            val intent = Intent(requireContext(), AccountDeletionActivity::class.java)
            requireContext().startActivity(intent)
        }

        return binding.root
    }

    companion object {
        /**
         * Sets each pay option's left drawable from isSelected without changing the selection, so
         * it must run after a selection changes to keep the icons in step.
         */
        fun bindCheckboxes(binding: ProPurchaseBinding) {
            val checkboxViews = arrayOf<CustomTextView>(
                binding.payCheckboxWechat,
                binding.payCheckboxAlipay
            )

            for (checkboxView in checkboxViews) {
                checkboxView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(
                        if (checkboxView.isSelected) DrawableRes.purchase_checkbox_checked else DrawableRes.purchase_checkbox_unchecked
                    ), null, null, null)
            }

        }

        /** The pay options' check icons follow their selected state. */
        fun updateOptionState(binding: ProPurchaseBinding) = bindCheckboxes(binding)

    }

}
